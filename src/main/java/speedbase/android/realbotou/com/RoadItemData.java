package speedbase.android.realbotou.com;

import java.io.Serializable;

/**
 * One item on the road: gid selects its RoadItemGroupData, distance is along the road and offset
 * is to its side.
 */
public class RoadItemData implements Serializable {
	/**
	 * Changing it makes road items serialized earlier fail to load.
	 */
	private static final long serialVersionUID = 1L;
	public int gid;
	public float distance;
	public float offset;

	public RoadItemData(int gid, float distance, float offset) {
		this.gid = gid;
		this.distance = distance;
		this.offset = offset;
	}
}
