/*
 * Instant motion that makes its target visible; a null target is ignored entirely.
 */
package a5game.motion;

public class XShow extends XMotionInstant {

	public XShow() {
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		if (target != null) {
			super.startWithTarget(target);
			target.setVisible(true);
		}
	}

}
