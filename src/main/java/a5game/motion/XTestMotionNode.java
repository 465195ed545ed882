/*
 * Minimal XMotionNode that keeps position, scale and rotation in fields and draws one cached
 * bitmap with them, so that motions can be run against it. Alpha and visibility are not stored.
 */
package a5game.motion;

import a5game.common.XTextureCache;
import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class XTestMotionNode implements XMotionNode {
	
	private float posX_;
	private float posY_;
	private float rotation_;
	
	private float scaleX_  = 1;
	private float scaleY_  = 1;
	
	// 图片
    public Bitmap img = XTextureCache.getInstance().getBitmap("icon0008.png");
	
	@Override
	public void setPosX(float x) {
		posX_ = x;

	}

	@Override
	public void setPosY(float y) {
		posY_= y;
	}
	
	@Override
	public float getPosX() {
		return posX_;
	}

	@Override
	public float getPosY() {
		return posY_;
	}

	@Override
	public void setScaleX(float scaleX) {
		scaleX_ = scaleX;
	}

	@Override
	public void setScaleY(float scaleY) {
		scaleY_ = scaleY;
		
	}

	public void draw(Canvas canvas, Paint paint) {
		if (img != null) {
			XTool.drawImage(canvas, img, posX_,
					posY_, scaleX_, scaleY_, rotation_, false);
		}
	}

	@Override
	public float getScaleX() {
		return scaleX_;
	}

	@Override
	public float getScaleY() {
		return scaleY_;
	}

	@Override
	public void setRotation(float degree) {
		rotation_ = degree;
	}

	@Override
	public float getRotation() {
		return rotation_;
	}

	@Override
	public float getAlpha() {
		// Always reports 0, and setAlpha discards its input, so fade motions have no visible
		// effect here.
		return 0;
	}

	@Override
	public void setAlpha(float alpha) {
	}

	@Override
	public boolean getVisible() {
		// Always false, and setVisible ignores its argument, so show or hide motions do not change
		// this node.
		return false;
	}

	@Override
	public void setVisible(boolean visible) {
	}
}
