package speedbase.android.realbotou.com;

/**
 * A sub-rectangle of a texture atlas, in UV units.
 */
public class SubTex {
	/**
	 * All zero by default: an empty rectangle until the bounds are set.
	 */
	public float u0, v0, u1, v1;
}
