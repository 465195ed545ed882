package a5game.common;

import android.view.MotionEvent;

/**
 * A touch in game coordinates.
 */
public class XMotionEvent {
	private int action;
	private float x, y;
	private long time;

	/** From a view's touch, converted to game coordinates. */
	public XMotionEvent(MotionEvent e, long time) {
		// The action is masked, so a second finger's ACTION_POINTER_DOWN is never read as
		// ACTION_DOWN.
		this(e.getActionMasked(), Common.convertToGameX(e.getX()), Common.convertToGameY(e.getY()),
				e.getActionIndex());
		this.time = time;
	}

	/** index is the touch pointer's; the engine doesn't track pointers. */
	public XMotionEvent(int action, float x, float y, int index) {
		this.action = action;
		this.x = x;
		this.y = y;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public long getTime() {
		return time;
	}
}
