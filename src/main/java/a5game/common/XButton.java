package a5game.common;

import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * A touchable node: an image (anchored at its top-left), a sprite it shows (centred) or a bare
 * area. Status 0 is normal, 1 pressed and 2 clicked; a clicked button's listener is told through
 * its XButtonGroup.
 */
public class XButton extends XSprite {
	public static final byte STATUS_NORMAL = 0;
	public static final byte STATUS_PRESSED = 1;
	public static final byte STATUS_CLICKED = 2;

	/** draw the image mirrored horizontally */
	public boolean bBgMirror = false;

	private byte status = STATUS_NORMAL;
	private boolean enabled = true;
	private XActionListener listener;
	private int areaW, areaH;
	private boolean spriteButton;
	private RectF touchRange;
	private float touchRangeScale = 1;
	private boolean customTouchPos;
	private int customTouchX, customTouchY;

	/**
	 * Anchored at the top-left instead of XNode's centre.
	 */
	private XButton() {
		super();
		setAnchorPoint(0, 0);
	}

	/** A touch area of w by h with its top-left at x, y. */
	public XButton(int x, int y, int w, int h) {
		this();
		areaW = w;
		areaH = h;
		width = w;
		height = h;
		setPos(x, y);
	}

	public static XButton createImgsButton(String imageName) {
		return createImgsButton(XTextureCache.getInstance().getBitmap(imageName));
	}

	public static XButton createImgsButton(Bitmap img) {
		XButton button = new XButton();
		button.setTexture(img);
		return button;
	}

	/** A button showing the sprite, centred on the button's position. */
	public static XButton createSpriteButton(XSprite sprite) {
		XButton button = new XButton();
		button.spriteButton = true;
		button.addChild(sprite);
		// a mirrored sprite has a negative width
		button.areaW = Math.abs(sprite.getWidth());
		button.areaH = Math.abs(sprite.getHeight());
		button.width = button.areaW;
		button.height = button.areaH;
		return button;
	}

	public void setActionListener(XActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Package-private, since only XButtonGroup fires the listener.
	 */
	XActionListener getActionListener() {
		return listener;
	}

	/** The hit rect, relative to the button's origin. */
	public void setTouchRange(int x, int y, int w, int h) {
		touchRange = new RectF(x, y, x + w, y + h);
	}

	/** Scales the hit rect about its centre. */
	public void setTouchRangeScale(float scale) {
		touchRangeScale = scale;
	}

	/** Fixes the hit rect's top-left in screen coordinates; it keeps the button's size. */
	public void setCustomTouchPos(int x, int y) {
		customTouchPos = true;
		customTouchX = x;
		customTouchY = y;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public byte getStatus() {
		return status;
	}

	/**
	 * Disabling drops a press and a pending click alike, so the group reports nothing.
	 */
	public void setEnable(boolean enabled) {
		this.enabled = enabled;
		if (!enabled) {
			status = STATUS_NORMAL;
		}
	}

	@Override
	public void setToWorldScaleX() {
		// Without a texture, the size follows the area and the world scale: areaW 40 under a world
		// scale of 1.5 gives width 60.
		super.setToWorldScaleX();
		if (getTexture() == null) {
			width = (int) (areaW * toWorldScaleX);
		}
	}

	@Override
	public void setToWorldScaleY() {
		super.setToWorldScaleY();
		if (getTexture() == null) {
			height = (int) (areaH * toWorldScaleY);
		}
	}

	/** The hit rect in screen coordinates. */
	public RectF getTouchRect() {
		RectF r;
		if (customTouchPos) {
			// The custom rect ignores the tree's positions and scales, but touchRangeScale still
			// applies to it.
			r = new RectF(customTouchX, customTouchY, customTouchX + getWidth(), customTouchY + getHeight());
		} else {
			if (touchRange != null) {
				r = new RectF(touchRange);
			} else if (getTexture() != null) {
				r = new RectF(anchorPointRect);
			} else if (spriteButton) {
				// A sprite button's area is centred on its position, like the sprite it shows.
				r = new RectF(-areaW / 2f, -areaH / 2f, areaW / 2f, areaH / 2f);
			} else {
				r = new RectF(0, 0, areaW, areaH);
			}
			// the origin and scale of this node on the screen
			float ox = posX, oy = posY, sx = scaleX, sy = scaleY;
			// Each parent maps the origin into its own parent's frame: posX 10 in a parent at 100
			// scaled 2 gives 120, at scale 2.
			for (XNode p = parent; p != null; p = p.getParent()) {
				ox = p.getPosX() + ox * p.getScaleX();
				oy = p.getPosY() + oy * p.getScaleY();
				sx *= p.getScaleX();
				sy *= p.getScaleY();
			}
			r = new RectF(ox + r.left * sx, oy + r.top * sy, ox + r.right * sx, oy + r.bottom * sy);
			// A negative scale from mirroring swaps the edges, and sort restores their order for
			// contains.
			r.sort();
		}
		// Each side grows by half the extra size: a 100-wide rect at scale 1.2 becomes 120 wide,
		// 10 on each side. A scale below 1 shrinks it.
		float dw = r.width() * (touchRangeScale - 1) / 2, dh = r.height() * (touchRangeScale - 1) / 2;
		r.inset(-dw, -dh);
		return r;
	}

	private boolean isShown() {
		for (XNode n = this; n != null; n = n.getParent()) {
			if (!n.getVisible()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A press inside the hit rect, then a release inside it, makes the button clicked; returns
	 * whether the button took the event.
	 */
	public boolean handleEvent(XMotionEvent e) {
		// When the button is disabled or hidden anywhere up the tree, it takes nothing and keeps
		// its status.
		if (!enabled || !isShown()) {
			return false;
		}
		boolean inside = getTouchRect().contains(e.getX(), e.getY());
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (inside) {
				status = STATUS_PRESSED;
				return true;
			}
			return false;
		// Dragging out cancels the press, and dragging back in doesn't restore it.
		case MotionEvent.ACTION_MOVE:
			if (status == STATUS_PRESSED && !inside) {
				status = STATUS_NORMAL;
			}
			return status == STATUS_PRESSED;
		case MotionEvent.ACTION_UP:
			if (status == STATUS_PRESSED) {
				status = inside ? STATUS_CLICKED : STATUS_NORMAL;
				// A release outside is not taken, so the group goes on to offer it to the other
				// buttons.
				return inside;
			}
			return false;
		default:
			// Any other action, such as ACTION_CANCEL, drops a press.
			if (status == STATUS_PRESSED) {
				status = STATUS_NORMAL;
			}
			return false;
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (bBgMirror && anchorPointRect != null) {
			canvas.save();
			// The image is mirrored about its own centre so that it stays in place.
			canvas.scale(-1, 1, anchorPointRect.centerX(), 0);
			super.draw(canvas, paint);
			canvas.restore();
		} else {
			super.draw(canvas, paint);
		}
	}
}
