package a5game.motion;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Vector;

/**
 * A node of the scene tree. Children are kept in z order and drawn relative to the node's
 * position, rotation (degrees) and scale; children with a negative z are drawn behind it.
 */
public class XNode implements XMotionNode {
	protected float posX, posY;
	protected float scaleX = 1, scaleY = 1;
	protected float rotation;
	protected float alpha = 1;
	protected boolean visible = true;
	protected float anchorPointX = 0.5f, anchorPointY = 0.5f;
	protected int width, height;
	protected XNode parent;
	protected Vector<XNode> children = new Vector<XNode>();
	protected float toWorldScaleX = 1, toWorldScaleY = 1;
	protected boolean isInverseDirty = true, isTransformDirty = true;
	protected int zOrder;
	protected int color = 0xffffffff;
	protected Rect clipRect;

	public XNode() {
	}

	/**
	 * Back to the defaults: at the origin, unscaled, unrotated, opaque, visible and anchored at
	 * its centre. The children stay.
	 */
	public void init() {
		posX = posY = 0;
		scaleX = scaleY = 1;
		rotation = 0;
		alpha = 1;
		visible = true;
		anchorPointX = anchorPointY = 0.5f;
		// The world scale is taken from the parent, with this node's own scale back at 1.
		toWorldScaleX = parent != null ? parent.toWorldScaleX : 1;
		toWorldScaleY = parent != null ? parent.toWorldScaleY : 1;
		isInverseDirty = isTransformDirty = true;
	}

	public void addChild(XNode child) {
		addChild(child, 0);
	}

	/**
	 * Inserted after every child with the same or lower z, so equal z keeps adding order: z 0
	 * added to [-1, 0, 2] goes before 2.
	 */
	public void addChild(XNode child, int z) {
		child.parent = this;
		child.zOrder = z;
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z) {
			i--;
		}
		children.insertElementAt(child, i);
		// World scales are recomputed now that the parent is known.
		child.setToWorldScaleX();
		child.setToWorldScaleY();
	}

	public void removeFromParent() {
		if (parent != null) {
			parent.children.remove(this);
			parent = null;
		}
	}

	public XNode getParent() {
		return parent;
	}

	/** Stops the motions of this node and its subtree. */
	public void cleanup() {
		XMotionManager.sharedActionManager().removeAllMotionsWithTarget(this);
		for (XNode child : children.toArray(new XNode[0])) {
			child.cleanup();
		}
	}

	public void runMotion(XMotion motion) {
		XMotionManager.sharedActionManager().addMotion(motion, this);
	}

	/** Draws the node and its subtree in the node's own frame. */
	public void visit(Canvas canvas, Paint paint) {
		if (!visible) {
			return;
		}
		canvas.save();
		// Translate, rotate, scale, then clip, so the clip rect is in the node's scaled frame,
		// which the children share.
		canvas.translate(posX, posY);
		if (rotation != 0) {
			canvas.rotate(rotation);
		}
		if (scaleX != 1 || scaleY != 1) {
			canvas.scale(scaleX, scaleY);
		}
		if (clipRect != null) {
			canvas.clipRect(clipRect);
		}
		XNode[] nodes = children.toArray(new XNode[0]);
		int i = 0;
		// Children are sorted by z, so the negatives form a prefix drawn before the node itself.
		// Iterating a copy lets drawing change the list.
		for (; i < nodes.length && nodes[i].zOrder < 0; i++) {
			nodes[i].visit(canvas, paint);
		}
		draw(canvas, paint);
		for (; i < nodes.length; i++) {
			nodes[i].visit(canvas, paint);
		}
		canvas.restore();
	}

	/** The node's own drawing; a plain node draws nothing. */
	public void draw(Canvas canvas, Paint paint) {
	}

	public void setPos(float x, float y) {
		posX = x;
		posY = y;
		isTransformDirty = isInverseDirty = true;
	}

	public void setPosX(float x) {
		setPos(x, posY);
	}

	public void setPosY(float y) {
		setPos(posX, y);
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}

	public void setScale(float scale) {
		scaleX = scaleY = scale;
		setToWorldScaleX();
		setToWorldScaleY();
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
		setToWorldScaleX();
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
		setToWorldScaleY();
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setToWorldScaleX() {
		// Recursing here keeps the subtree's world scales in step: a parent at 2 with a child at
		// 0.5 gives the child 1.
		toWorldScaleX = parent != null ? parent.toWorldScaleX * scaleX : scaleX;
		for (XNode child : children) {
			child.setToWorldScaleX();
		}
		isInverseDirty = isTransformDirty = true;
	}

	public void setToWorldScaleY() {
		toWorldScaleY = parent != null ? parent.toWorldScaleY * scaleY : scaleY;
		for (XNode child : children) {
			child.setToWorldScaleY();
		}
		isInverseDirty = isTransformDirty = true;
	}

	public void setRotation(float degree) {
		rotation = degree;
		isTransformDirty = isInverseDirty = true;
	}

	public float getRotation() {
		return rotation;
	}

	/** Sets the alpha of the node and of its whole subtree. */
	public void setAlpha(float alpha) {
		this.alpha = alpha;
		// Each child's own alpha is overwritten, not multiplied.
		for (XNode child : children) {
			child.setAlpha(alpha);
		}
	}

	public float getAlpha() {
		return alpha;
	}

	public void setVisible(boolean visible) {
		// This affects only this node; visit skips its subtree, and XButton checks every ancestor.
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setAnchorPoint(float x, float y) {
		setAnchorPointX(x);
		setAnchorPointY(y);
	}

	public void setAnchorPointX(float anchorPointX) {
		this.anchorPointX = anchorPointX;
	}

	public void setAnchorPointY(float anchorPointY) {
		this.anchorPointY = anchorPointY;
	}

	/** The size; a mirrored node (negative scale) has the size of its image too. */
	public int getWidth() {
		return Math.abs(width);
	}

	public int getHeight() {
		return Math.abs(height);
	}

	public void setContentSize(int w, int h) {
		width = w;
		height = h;
	}

	public void setColor(int argb) {
		color = argb;
	}

	/** Clips the node's drawing, and its children's, to r in the node's own coordinates. */
	public void setClipRect(Rect r) {
		clipRect = r;
	}
}
