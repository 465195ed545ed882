/*
 * Places one image rectangle inside a frame with its own offset, rotation, mirroring, scale and
 * alpha, all read from the stream, and draws it relative to the frame's origin.
 */
package a5game.lucidanimation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.DataInputStream;
import java.util.Vector;

public class FrameRect {
	public int frameRectID;
	public ImageRect imageRect;
	public int x, y;
	public int rotateDegree;
	public boolean bMirror;
	public float scaleX, scaleY;
	public boolean bScaleConstrain;
	public float alpha;

	float scale;

	public FrameRect(int frameRectID) {
		x = y = 0;
		this.frameRectID = frameRectID;
		rotateDegree = 0;
		bMirror = false;
		scaleX = 1;
		scaleY = 1;
		bScaleConstrain = true;
		alpha = 1;
	}

	/**
	 * Adds its offset to the given origin and multiplies the alphas, e.g. frame alpha 0.5 and own
	 * alpha 0.8 draw at 0.4.
	 */
	public void draw(Canvas g, Bitmap[] images, float x, float y, float alpha) {
		imageRect.draw(g, images, x + this.x, y + this.y, scaleX, scaleY,
				rotateDegree, bMirror, alpha * this.alpha);
	}

	public void draw(Canvas g, Bitmap[] images, float x, float y, float rotateX,
			float rotateY, float degree, boolean bHorizontalMirror, float alpha) {
	}

	public void load(DataInputStream din, int versionCode,
			Vector<ImageRectFile> imageRectFileSet) throws Exception {
		int imageRectFileID = din.readShort();
		int imageRectID = din.readShort();
		// File and rectangle ids index the image files already loaded. Only x and y are multiplied
		// by scale; rotation, per-axis scale and alpha are stored as read.
		imageRect = (imageRectFileSet.elementAt(imageRectFileID))
				.getImageRect(imageRectID);
		x = Math.round(scale * din.readShort());
		y = Math.round(scale * din.readShort());
		rotateDegree = din.readShort();
		bMirror = din.readBoolean();
		scaleX = din.readFloat();
		scaleY = din.readFloat();
		bScaleConstrain = din.readBoolean();
		alpha = din.readFloat();
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
}
