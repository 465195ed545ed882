package a5game.motion;

/**
 * Fades the target's alpha from its value at start to toAlpha.
 */
public class XFadeTo extends XMotionInterval {
	float fromAlpha_;
	float toAlpha_;

	public XFadeTo(float duration, float toAlpha) {
		init(duration);
		toAlpha_ = toAlpha;
	}

	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		// Taken at start, not at construction, so the fade begins at whatever alpha the target has
		// then.
		fromAlpha_ = target_.getAlpha();
	}

	public void update(float t) {
		if (target_ != null) {
			// At t 0.25, a fade from 1 to 0 gives 0.75.
			target_.setAlpha(fromAlpha_ + (toAlpha_ - fromAlpha_) * t);
		}
	}
}
