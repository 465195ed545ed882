/*
 * Interval motion that rotates a node to an absolute angle, taking the shorter way round.
 */
package a5game.motion;

public class XRotateTo extends XMotionInterval{
	float diffAngle_;
	float dstAngle_;
	float startAngle_;
	
	public XRotateTo(float duration, float angle) {
		init(duration, angle);
	}
	
	public void init(float duration, float angle) {
		super.init(duration);
		dstAngle_ = angle;
	}
	
	public void startWithTarget(XMotionNode node) {
		super.startWithTarget(node);
		startAngle_ = node.getRotation();
		
		// Java % keeps the dividend's sign, so either branch leaves the angle in (-360, 360) with
		// its sign unchanged.
		if(startAngle_ > 0) {
			startAngle_ %= 360;
		}else {
			startAngle_ %= -360;
		}
		
		diffAngle_ = dstAngle_ - startAngle_;
		
		// Wraps the difference into [-180, 180]: start 10, target 350 gives 340, which becomes
		// -20.
		if(diffAngle_ > 180) {
			diffAngle_ -= 360;
		}
		if(diffAngle_ < -180) {
			diffAngle_ += 360;
		}
	}
	
	public void update(float t) {
		if(target_ != null) {
			target_.setRotation(startAngle_ + diffAngle_ * t);
		}
	}
}
