package a5game.motion;

public class XMotionInterval extends XFiniteTimeMotion {

	protected float _elapsed;
	protected boolean _firstTick;

	public float getElapsed() {
		return _elapsed;
	}

	public void init(float _duration) {
		super.init();
		duration_ = _duration;
		// prevent division by 0
		if (duration_ == 0) {
			// Zero durations become FLT_EPSILON so that elapsed/duration stays finite.
			duration_ = FLT_EPSILON;
		}
		_elapsed = 0;
		_firstTick = true;
	}

	public boolean isDone() {
		return (_elapsed >= duration_);
	}

	public void step(float dt) {
		// The first tick reports progress 0 and ignores dt, so the start state is shown once.
		if (_firstTick) {
			_firstTick = false;
			_elapsed = 0;
		} else {
			_elapsed += dt;
		}
		// Capped at 1 so that overshooting dt never extrapolates.
		this.update(Math.min(1, _elapsed / duration_));
	}

	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		_elapsed = 0.0f;
		_firstTick = true;
	}

	/** called on every frame
		time factor is in the interval of each action frame
	*/
	public void update(float time) {
	}
	
	/** 
	        changes the elapsed time of the action 
	*/
	public void setElapsed(float elapsed) {
		_elapsed = elapsed;
	}
}
