package speedbase.android.realbotou.com;

/**
 * The race scene, as far as the road items see it: the road they are placed on.
 */
public class Scene {
	/**
	 * Starts null; use before a road is assigned throws NullPointerException.
	 */
	public RoadInfo roadInfo = null;
}
