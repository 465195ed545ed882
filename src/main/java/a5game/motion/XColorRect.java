package a5game.motion;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A rectangle filled with one colour at the node's alpha, e.g. a mask that dims the screen.
 */
public class XColorRect extends XSprite {
	private final int rectX, rectY, rectW, rectH;
	private final int color;
	private final Paint fill = new Paint();

	public XColorRect(int x, int y, int width, int height, int color) {
		super();
		rectX = x;
		rectY = y;
		rectW = width;
		rectH = height;
		this.color = color;
		this.width = width;
		this.height = height;
	}

	@Override
	public void setToWorldScaleX() {
		super.setToWorldScaleX();
		// The width tracks the world scale (rectW 100 at 0.5 gives 50). The drawn rect stays rectW
		// because the canvas is already scaled.
		width = (int) (rectW * toWorldScaleX);
	}

	@Override
	public void setToWorldScaleY() {
		super.setToWorldScaleY();
		height = (int) (rectH * toWorldScaleY);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// the colour's own alpha byte is ignored: the node alpha sets how much it covers
		fill.setColor(color | 0xff000000);
		// setAlpha must come after setColor, which sets alpha to opaque; alpha 0.5 gives 127.
		fill.setAlpha((int) (alpha * 255));
		canvas.drawRect(rectX, rectY, rectX + rectW, rectY + rectH, fill);
	}
}
