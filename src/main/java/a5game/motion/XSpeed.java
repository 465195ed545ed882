/*
 * Wraps an interval motion and plays it at a scaled rate: start, stop and completion are forwarded
 * to the inner motion, and each step passes dt multiplied by speed_.
 */
package a5game.motion;

public class XSpeed extends XMotion {
	
	XMotionInterval 	innerMotion_;
	float				speed_		= 1.0f;
	
	public XSpeed(XMotionInterval motion, float r) {
		init(motion, r);
	}
	
	public void init(XMotionInterval motion, float r) {
		super.init();
		innerMotion_ = motion;
		speed_ = r;
	}
	
	@Override
	public boolean isDone() {
		return innerMotion_.isDone();
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		innerMotion_.startWithTarget(target);
	}
	
	@Override
	public void step(float dt) {
		// E.g. speed_ 2 with dt 0.016 advances the inner motion by 0.032.
		innerMotion_.step(dt*speed_);
	}
	
	@Override 
	public void stop() {
		innerMotion_.stop();
		super.stop();
	}
}
