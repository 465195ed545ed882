/*
 * Marks a source rectangle inside one image file's bitmap, with coordinates multiplied by the load
 * scale and rounded, and draws that region through XTool.
 */
package a5game.lucidanimation;

import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.DataInputStream;

public class ImageRect {
	public ImageRectFile owner;
	public int rectID;
	public int x;
	public int y;
	public int width;
	public int height;

	float scale;

	public ImageRect(ImageRectFile owner, int rectID) {
		this.owner = owner;
		this.rectID = rectID;
	}

	public void draw(Canvas g, Bitmap[] imageSet, float x, float y, float scaleX,
			float scaleY, int degree, boolean bHorizontalMirror, float alpha) {
		// The bitmap is chosen by the owner's image id, so the array passed in must be ordered
		// like the animation's image files; the source rectangle and destination transform go to
		// XTool.drawImage.
		XTool.drawImage(g, imageSet[owner.getImageID()], this.x, this.y, width,
				height, x, y, scaleX, scaleY, degree, bHorizontalMirror, alpha);
	}

	public int getImageID() {
		return owner.getImageID();
	}

	public void load(DataInputStream din, int versionCode) throws Exception {
		x = Math.round(scale * din.readShort());
		y = Math.round(scale * din.readShort());
		width = Math.round(scale * din.readShort());
		height = Math.round(scale * din.readShort());
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
}
