/*
 * Represents one image used by the animation: its path, a shown flag, and the source rectangles
 * cut from it. load reads the path, the flag and the rectangles, giving each rectangle this object
 * as owner and the scale set beforehand.
 */
package a5game.lucidanimation;

import java.io.DataInputStream;
import java.util.Vector;

public class ImageRectFile {
	private int imageID; // 该类存放在ImageRectFileSet中，属于第几个ImageRectFile
	private String fileStr; // 该类引用的图片的文件路径
	private boolean bShown;

	private Vector<ImageRect> imageRectSet;
	/**
	 * Set to this object in both constructors and passed as the owner of each rectangle created in
	 * load.
	 */
	private ImageRectFile instance;

	float scale;

	/**
	 * Used by AnimationFile.load, where the path comes from the stream; the two-argument form
	 * serves addImageFile.
	 */
	public ImageRectFile(int imageID) {
		this.imageID = imageID;
		imageRectSet = new Vector<ImageRect>();
		instance = this;
	}

	public ImageRectFile(int imageID, String file) {
		this.imageID = imageID;
		this.fileStr = file;
		imageRectSet = new Vector<ImageRect>();
		instance = this;
	}

	public String getFile() {
		return fileStr;
	}

	public int getImageID() {
		return imageID;
	}

	public ImageRect getImageRect(int imageRectID) {
		return imageRectSet.elementAt(imageRectID);
	}

	public Vector<ImageRect> getImageRectSet() {
		return imageRectSet;
	}

	public boolean isShown() {
		return bShown;
	}

	/**
	 * The path and shown flag come first, then a short count of rects, each scaled as read;
	 * setScale must be called before this.
	 */
	public void load(DataInputStream din, int versionCode) throws Exception {
		int i, num;
		fileStr = din.readUTF();
		bShown = din.readBoolean();
		num = din.readShort();
		for (i = 0; i < num; i++) {
			ImageRect ir = new ImageRect(instance, i);
			ir.setScale(scale);
			ir.load(din, versionCode);
			imageRectSet.addElement(ir);
		}
	}

	public void refresh() {
	}

	public void setFile(String newFile) {
		fileStr = newFile;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setShown(boolean bShown) {
		this.bShown = bShown;
	}
}
