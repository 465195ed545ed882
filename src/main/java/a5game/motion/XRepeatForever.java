package a5game.motion;

public class XRepeatForever extends XMotion{
	public XMotionInterval innerMotion_;
	public XRepeatForever(XMotionInterval action) {
		init(action);
	}
	
	public void init(XMotionInterval action) {
		super.init();
		innerMotion_ = action;
	}
	
	public boolean isDone() {
		return false;
	}
	
	public void startWithTarget(XMotionNode node) {
		super.startWithTarget(node);
		// Restarts the inner motion while carrying over the overshoot time, so repeats do not
		// drift.
		innerMotion_.startWithTarget(node);
	}
	
	public void step(float dt) {
		innerMotion_.step(dt);
		if(innerMotion_.isDone()) {
			// Leftover time past the end of the inner motion; it is replayed into the next run.
			float diff = innerMotion_.getElapsed() - innerMotion_.getDuration();
			innerMotion_.startWithTarget(target_);
			// The first step after a start only shows the start state, so the leftover goes in the
			// second.
			innerMotion_.step(0);
			innerMotion_.step(diff);
		}
	}
}
