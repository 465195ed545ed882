/*
 * Describes one drawable frame as a list of rectangles cut from image files, plus attack and body
 * rectangles, and draws it under a combined canvas transform. load reads the rectangles and then
 * the two hit rectangles, scaling positions by the factor set beforehand; every draw overload
 * funnels into the full draw method.
 */
package a5game.lucidanimation;

import a5game.common.Rectangle;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.DataInputStream;
import java.util.Vector;

public class FrameData {
	public int frameID;
	public String name;
	private Vector<FrameRect> frameRectSet;
	public Rectangle attackRect;
	public Rectangle bodyRect;

	float scale;

	public FrameData(int frameID) {
		this.frameID = frameID;
		frameRectSet = new Vector<FrameRect>();
		attackRect = new Rectangle();
		bodyRect = new Rectangle();
	}

	public void draw(Canvas g, Bitmap[] images, float x, float y) {
		draw(g, images, x, y, 1, 1, 0, false, 1);
	}

	public void draw(Canvas g, Bitmap[] images, float x, float y, float scaleX,
			float scaleY, float degree, boolean bHorizontalMirror, float alpha) {
		// A fully transparent frame skips drawing and leaves the canvas untouched.
		if (alpha <= 0) {
			return;
		}
		// Rotation, scaling and mirroring are all applied after translating, so they pivot on (x,
		// y); restore undoes them so the next draw starts from the caller's transform.
		g.save();
		g.translate(x, y);
		if (degree != 0) {
			g.rotate(degree);
		}
		g.scale(scaleX, scaleY);
		if (bHorizontalMirror) {
			g.scale(-1, 1);
		}

		// Rectangles draw in vector order, so later ones paint over earlier ones, each at its own
		// offset from the transformed origin.
		for (int i = 0; i < frameRectSet.size(); i++) {
			FrameRect fr = frameRectSet.elementAt(i);
			fr.draw(g, images, 0, 0, alpha);
		}
		g.restore();
	}

	public void draw(Canvas g, Bitmap[] images, float x, float y,
			boolean bHorizontalMirror) {
		draw(g, images, x, y, 1, 1, 0, bHorizontalMirror, 1);
	}

	public void drawRotate(Canvas g, Bitmap[] images, float x, float y,
			float degree, boolean bHorizontalMirror) {
		draw(g, images, x, y, 1, 1, degree, bHorizontalMirror, 1);
	}

	public void drawZoom(Canvas g, Bitmap[] images, float x, float y, float scale) {
		draw(g, images, x, y, scale, scale, 0, false, 1);
	}

	public FrameRect getFrameRect(int index) {
		// A negative index yields null instead of an exception.
		if (index < 0) {
			return null;
		}
		return frameRectSet.elementAt(index);
	}

	public Vector<FrameRect> getFrameRectSet() {
		return frameRectSet;
	}

	public void load(DataInputStream din, int versionCode,
			Vector<ImageRectFile> imageRectFileSet) throws Exception {
		int i, num;
		num = din.readShort();
		for (i = 0; i < num; i++) {
			FrameRect fr = new FrameRect(i);
			fr.setScale(scale);
			fr.load(din, versionCode, imageRectFileSet);
			frameRectSet.addElement(fr);
		}
		// Attack and body rectangles follow the rectangle list, four shorts each, scaled and
		// rounded like the rectangle offsets.
		attackRect.x = Math.round(scale * din.readShort());
		attackRect.y = Math.round(scale * din.readShort());
		attackRect.width = Math.round(scale * din.readShort());
		attackRect.height = Math.round(scale * din.readShort());
		bodyRect.x = Math.round(scale * din.readShort());
		bodyRect.y = Math.round(scale * din.readShort());
		bodyRect.width = Math.round(scale * din.readShort());
		bodyRect.height = Math.round(scale * din.readShort());
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

}
