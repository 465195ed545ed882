package a5game.motion;

/**
 * A motion that lasts a known time.
 */
public class XFiniteTimeMotion extends XMotion {
	/**
	 * The gap between 1 and the next float, 2^-23.
	 */
	static final float FLT_EPSILON = 1.192092896e-07f;

	protected float duration_;

	public float getDuration() {
		return duration_;
	}
}
