/*
 * Sprite whose draw fills the whole canvas with one color, regardless of position or size.
 */
package a5game.motion;

import android.graphics.Canvas;
import android.graphics.Paint;

public class XLayerColor extends XSprite {
	int color;
	public XLayerColor(int color) {
		super();
		this.init();
		this.color = color;
	}

	@Override
	public void draw(Canvas g, Paint paint) {
		g.drawColor(color);
	}
}
