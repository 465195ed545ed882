/*
 * Zero-length motion that applies its final state, update(1), on its first step and is then done.
 */
package a5game.motion;

public class XMotionInstant extends XFiniteTimeMotion {

	public void init() {
		super.init();
		duration_ = 0;
	}

	public boolean isDone() {
		return true;
	}

	public void step(float dt) {
		update(1);
	}
}
