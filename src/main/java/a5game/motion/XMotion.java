/*
 * Base of all motions, holding a tag, its target node and an optional delegate. startWithTarget
 * runs once, then step runs each frame until isDone. stop notifies the delegate while the target
 * is still set, then drops it. removeIt marks the motion so its element drops it without stopping
 * it. The base isDone is true, so a plain XMotion ends after one step.
 */
package a5game.motion;

public class XMotion {
	public static final int XACTION_TAG_INVALID = -1;
	
	public int tag = XACTION_TAG_INVALID;
	
	public void setTag(int tag) {
		this.tag = tag;
	}
	
	public int getTag() {
		return tag;
	}
	// called before the action start. It will also set the target.
	public void startWithTarget(XMotionNode aTarget)  {
		originalTarget_  = aTarget;
		target_ = aTarget;
	}

	public void stop() {
		if(delegate != null) {
			delegate.onMotionFinish(this, target_);
		}
		if (target_ != null) {
			target_ = null;
		}
	}

	public boolean isDone()  {
		return true;
	}

	public void init() {
		tag = XACTION_TAG_INVALID;
		originalTarget_ = target_ = null;
	}

	public void step(float dt)  { 
	}

	public void update(float time)  {
	}

	public XMotionNode originalTarget_;
	public XMotionNode target_;
	
	protected XMotionDelegate delegate;
	public void setDelegate(XMotionDelegate delegate) {
		this.delegate = delegate;
	}
	
	private boolean is_removed = false;
	public boolean isRemoved() {
		return is_removed;
	}
	public void removeIt() {
		is_removed = true;
	}
}
