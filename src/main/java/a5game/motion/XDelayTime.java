package a5game.motion;

/**
 * Waits for its duration and changes nothing.
 */
public class XDelayTime extends XMotionInterval {
	/**
	 * duration is in seconds, like the dt that A5Game passes to the motion manager.
	 */
	public XDelayTime(float duration) {
		init(duration);
	}
}
