/*
 * Sprite that draws one line of styled text, built from a font of the given size and a colour. The
 * text is drawn after the base sprite, whose image appears only if a texture is set later.
 */
package a5game.motion;

import a5game.common.XFont1;
import a5game.common.styledtext.StyledText;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 字符精灵
 *
 */
public class XStringSprite extends XSprite {
	
	// 字符串的内容
	String Contents;
	// 字体的大小
	int fontSize;
	// 字体的类型
	XFont1 xfont;
	// 文本
	StyledText s_text;

	public XStringSprite(String contents, int sysFont, int fontsize, int Color) {
		// 保存其内容
		Contents = contents;
		// 保存字体大小
		fontSize = fontsize;
		// 设置字体
		xfont = new XFont1(fontSize);
		// 创建文本
		s_text = new StyledText(Contents, Color, xfont, null);
	}

	@Override
	public void cycle() {
		super.cycle();
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// 默认精灵的draw
		super.draw(canvas, paint);

		// 绘制文字
		s_text.drawLine(canvas, 0, 0);
	}

	public String getContents() {
		return Contents;
	}

	public void setContents(String contents) {
		// Keeps the stored string and the StyledText in step, so getContents matches what is
		// drawn.
		Contents = contents;
		s_text.setContent(Contents);
	}
	
	@Override
	public void visit(Canvas canvas, Paint paint) {
		super.visit(canvas, paint);
	}
}
