/*
 * Interval motion that turns a node by a fixed angle relative to its rotation at start, applying
 * startAngle + delta * t on each update.
 */
package a5game.motion;

public class XRotateBy extends XMotionInterval{
	float deltaAngle_;
	float startAngle_;
	
	public XRotateBy(float duration, float deltaAngle) {
		init(duration, deltaAngle);
	}
	
	public void init(float duration, float deltaAngle) {
		super.init(duration);
		deltaAngle_ = deltaAngle;
	}
	
	public void startWithTarget(XMotionNode node) {
		super.startWithTarget(node);
		// The start angle is read at start time, so a reused instance rotates from wherever the
		// node currently is.
		startAngle_ = node.getRotation();
	}
	
	public void update(float t) {
		if(target_ != null) {
			target_.setRotation(startAngle_ + deltaAngle_ * t);
		}
	}
}
