/*
 * Wraps another interval motion with the same duration, passing start, stop and progress straight
 * through; init must run before starting.
 */
package a5game.motion;

public class XMotionEase extends XMotionInterval {

	XMotionInterval other;

	public void init(XMotionInterval action) {
		super.init(action.getDuration());
		other = action;
	}

	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		other.startWithTarget(target);
	}

	public void stop() {
		other.stop();
		super.stop();
	}

	public void update(float t) {
		other.update(t);
	}
}
