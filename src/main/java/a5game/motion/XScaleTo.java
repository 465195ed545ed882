/*
 * Interval motion that moves a node's X and Y scale linearly from their values at start to fixed
 * end values.
 */
package a5game.motion;

public class XScaleTo extends XMotionInterval{
	float scaleX_;
	float scaleY_;
	float startScaleX_;
	float startScaleY_;
	float endScaleX_;
	float endScaleY_;
	float deltaX_;
	float deltaY_;
	
	public XScaleTo(float duration, float s) {
		init(duration, s);
	}
	
	public XScaleTo(float duration, float x, float y) {
		init(duration, x, y);
	}
	
	/**
	 * A single factor is used for both axes.
	 */
	public void init(float duration, float s) {
		init(duration, s, s);
	}
	
	public void init(float duration, float x, float y) {
		super.init(duration);
		endScaleX_ = x;
		endScaleY_ = y;
	}
	
	public void startWithTarget(XMotionNode node) {
		super.startWithTarget(node);
		startScaleX_ = node.getScaleX();
		startScaleY_ = node.getScaleY();
		// Deltas are set here after the node is read, so a subclass can overwrite them after
		// calling super, as XScaleBy does.
		deltaX_ = endScaleX_ -startScaleX_;
		deltaY_ = endScaleY_ - startScaleY_;
	}
	
	public void update(float t) {
		if (target_ != null) {
			// At t=0 this applies the start scale and at t=1 start plus delta, which equals the
			// end scale.
			target_.setScaleX(startScaleX_ + deltaX_ * t);
			target_.setScaleY(startScaleY_ + deltaY_ * t);
		}
	}
}
