/*
 * Loads a gzip-compressed animation description from the app's assets and draws its animations and
 * frames onto an Android Canvas. load fills three vectors in dependency order: first image files
 * with their source rectangles, then frames built from rectangles in those files, then animations
 * that pick frames over time. The drawing methods look up an animation by index, find the frame
 * for a given time, and hand it to FrameData, which applies translation, rotation, scale,
 * mirroring and alpha. The scale field is copied into each image file and frame as load creates
 * them, so setScale must come before load to change the loaded coordinates.
 */
package a5game.lucidanimation;

import a5game.common.Common;
import a5game.common.XTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

public class AnimationFile {
	public static final int VERSION_CODE = 100;

	public int backgroundColor;
	public int animationInterval;
	public int defaultFrameTime;
	private Vector<ImageRectFile> imageRectFileSet;
	private Vector<FrameData> frameSet;
	private Vector<AnimationData> animationSet;

	/**
	 * Global Common.imageScale times any caller factor; during load, stored shorts are multiplied
	 * by it and rounded, e.g. 1.5 times 7 gives 11.
	 */
	float scale;

	public AnimationFile() {
		imageRectFileSet = new Vector<ImageRectFile>();
		frameSet = new Vector<FrameData>();
		animationSet = new Vector<AnimationData>();
		backgroundColor = 0x888888;
		// These header defaults stand until load overwrites them from the file; backgroundColor is
		// not read from the file.
		animationInterval = 20;
		defaultFrameTime = 40;
		scale = Common.imageScale;
	}
	public AnimationFile(float scale) {
		this();
		// Multiplies the global factor rather than replacing it, so imageScale 2 with scale 0.5
		// gives 1.
		this.scale = Common.imageScale * scale;
	}

	public void addImageFile(String file) {
		// The new file's id is its index in the vector, which ImageRect later uses to pick its
		// Bitmap from the array passed to the draw calls.
		int imageID = imageRectFileSet.size();
		ImageRectFile irf = new ImageRectFile(imageID, file);
		imageRectFileSet.addElement(irf);
	}

	public boolean drawAnimation(Canvas g, Bitmap[] imageSet, int animationID,
			int time, float x, float y, float scale) {
		return drawAnimation(g, imageSet, animationID, time, x, y, scale, scale,
				0, false, 1);
	}

	public boolean drawAnimation(Canvas g, Bitmap[] imageSet, int animationID,
			int time, float x, float y, float scaleX, float scaleY, float degree,
			boolean bHorizontalMirror, float alpha) {
		// Plays once: a negative time, an animation whose total time is not positive, or a time at
		// or past its end draws nothing and returns false.
		if (time < 0) {
			return false;
		} else {
			AnimationData ad = animationSet.elementAt(animationID);
			if (ad.getAnimationTime() <= 0) {
				return false;
			} else if (time >= ad.getAnimationTime()) {
				return false;
			} else {
				AnimationFrame af = ad.getAnimationFrameAtTime(time);
				FrameData fd = af.getFrameData();
				fd.draw(g, imageSet, x, y, scaleX, scaleY, degree, bHorizontalMirror,
						alpha);
				return true;
			}
		}
	}

	public boolean drawAnimationCycle(Canvas g, Bitmap[] imageSet,
			int animationID, int time, float x, float y) {
		return drawAnimationCycle(g, imageSet, animationID, time, x, y, 1, 1, 0,
				false, 1);
	}

	public boolean drawAnimationCycle(Canvas g, Bitmap[] imageSet,
			int animationID, int time, float x, float y, float scale) {
		return drawAnimationCycle(g, imageSet, animationID, time, x, y, scale,
				scale, 0, false, 1);
	}

	public boolean drawAnimationCycle(Canvas g, Bitmap[] imageSet,
			int animationID, int time, float x, float y, float scaleX, float scaleY,
			float degree, boolean bHorizontalMirror, float alpha) {
		if (time < 0) {
			return false;
		} else {
			AnimationData ad = animationSet.elementAt(animationID);
			if (ad.getAnimationTime() <= 0) {
				return false;
			} else {
				// Wraps time so the animation loops, e.g. total 400 and time 950 give frame time
				// 150; negative times are rejected above because Java's % keeps the sign.
				AnimationFrame af = ad.getAnimationFrameAtTime(time
						% ad.getAnimationTime());
				FrameData fd = af.getFrameData();
				fd.draw(g, imageSet, x, y, scaleX, scaleY, degree, bHorizontalMirror,
						alpha);
				return true;
			}
		}
	}

	public void drawFrame(Canvas g, Bitmap[] imageSet, FrameData frameData,
			float x, float y) {
		frameData.draw(g, imageSet, x, y);
	}

	public void drawFrame(Canvas g, Bitmap[] imageSet, FrameData frameData,
			float x, float y, float scaleX, float scaleY, float degree,
			boolean bHorizontalMirror, float alpha) {
		frameData.draw(g, imageSet, x, y, scaleX, scaleY, degree,
				bHorizontalMirror, alpha);
	}

	public void drawFrameMirror(Canvas g, Bitmap[] imageSet, FrameData frameData,
			float x, float y, boolean bHorizontalMirror) {
		frameData.draw(g, imageSet, x, y, bHorizontalMirror);
	}

	public void drawFrameRotate(Canvas g, Bitmap[] imageSet, FrameData frameData,
			float x, float y, float degree, boolean bHorizontalMirror) {
		frameData.drawRotate(g, imageSet, x, y, degree, bHorizontalMirror);
	}

	public void drawFrameZoom(Canvas g, Bitmap[] imageSet, int frameID, float x,
			float y, float scale) {
		FrameData fd = getFrame(frameID);
		fd.drawZoom(g, imageSet, x, y, scale);
	}

	public void drawFrameZoom(Canvas g, Bitmap[] imageSet, FrameData frameData,
			float x, float y, float scale) {
		frameData.drawZoom(g, imageSet, x, y, scale);
	}

	public AnimationData getAnimation(int animationID) {
		return animationSet.elementAt(animationID);
	}

	public int getAnimationFrameNum(int animationID) {
		// Returns -1 only for ids at or past the end of the animation list.
		if (animationID >= animationSet.size())
			return -1;
		else {
			AnimationData an = animationSet.elementAt(animationID);
			return an.getAnimationFrameNum();
		}
	}

	public Vector<AnimationData> getAnimationSet() {
		return animationSet;
	}

	public int getAnimationTime(int animationID) {
		if (animationID >= animationSet.size())
			return -1;
		else {
			AnimationData an = animationSet.elementAt(animationID);
			return an.getAnimationTime();
		}
	}

	public FrameData getFrame(int frameID) {
		return frameSet.elementAt(frameID);

	}

	public Vector<FrameData> getFrameSet() {
		return frameSet;
	}

	public Vector<ImageRectFile> getImageFileSet() {
		return imageRectFileSet;
	}

	public ImageRect getImageRect(int imageID, int imageRectID) {
		return (imageRectFileSet.elementAt(imageID)).getImageRect(imageRectID);
	}

	public ImageRectFile getImageRectFile(int imageID) {
		return imageRectFileSet.elementAt(imageID);
	}

	public void load(String filePath) {
		InputStream in = null;
		GZIPInputStream zipIn = null;
		DataInputStream din = null;
		int i, num, versionCode;
		try {
			// All three vectors are cleared first, so a failed load leaves only what was read
			// before the error.
			imageRectFileSet.removeAllElements();
			frameSet.removeAllElements();
			animationSet.removeAllElements();
			in = XTool.getAssets().open(filePath);
			zipIn = new GZIPInputStream(in);
			din = new DataInputStream(zipIn);
			// Header is an int version code, an int interval and an int default frame time; the
			// version code is passed down to every part's load.
			versionCode = din.readInt();
			animationInterval = din.readInt();
			defaultFrameTime = din.readInt();
			num = din.readShort();
			for (i = 0; i < num; i++) {
				ImageRectFile irt = new ImageRectFile(i);
				irt.setScale(scale);
				irt.load(din, versionCode);
				imageRectFileSet.addElement(irt);
			}
			// Frames resolve rectangles against the image files already read, so this section must
			// follow the image section.
			num = din.readShort();
			for (i = 0; i < num; i++) {
				FrameData fd = new FrameData(i);
				fd.setScale(scale);
				fd.load(din, versionCode, imageRectFileSet);
				frameSet.addElement(fd);
			}
			// Animation frames resolve frames by index, so animations must come last.
			num = din.readShort();
			for (i = 0; i < num; i++) {
				AnimationData an = new AnimationData(i);
				an.load(din, versionCode, frameSet);
				animationSet.addElement(an);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed with its own catch so one failing close does not skip the
			// others.
			if (din != null) {
				try {
					din.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (zipIn != null) {
				try {
					zipIn.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void refreshImageFileSet() {
		for (int i = 0; i < imageRectFileSet.size(); i++) {
			imageRectFileSet.elementAt(i).refresh();
		}
	}

	public void setImageFile(int imageID, String file) {
		ImageRectFile irf = imageRectFileSet.elementAt(imageID);
		irf.setFile(file);
	}

	/**
	 * Affects only parts created by a later load; values already read keep the old scale. Unlike
	 * the constructor, this replaces any earlier caller factor instead of multiplying it.
	 */
	public void setScale(float scale) {
		this.scale = scale * Common.imageScale;
	}
}
