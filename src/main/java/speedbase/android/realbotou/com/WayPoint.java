package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

import java.io.Serializable;

/**
 * One vertex of the road's centre line; it also owns the segment that runs from it to the next
 * waypoint (the last one's segment closes the loop).
 */
public class WayPoint implements Serializable {
	private static final long serialVersionUID = 1L;

	public int index = 0;
	public SimpleVector pos = null;
	/** length of this waypoint's segment; distance is the lap length up to the segment's end */
	public float length = 0;
	public float distance = 0;
	public float angleH = 0;
	public float angleV = 0;
	public float cosH = 0;
	public float sinH = 0;
	public float cosV = 0;
	public float sinV = 0;
	public float mapX = 0;
	public float mapZ = 0;
	public float ratioLeft = 0;
	public float ratioRight = 0;

	/**
	 * The point forward units along this segment, moved aside units to the right of it (a
	 * negative aside is the left side); posAside(length, 0) is the next waypoint's pos.
	 */
	public SimpleVector posAside(float forward, float aside) {
		// Uses the cached cos and sin fields, not angleH and angleV, so they must be updated
		// together. With both angles 0, posAside(10, 2) from (0, 0, 0) is (10, 0, -2).
		return new SimpleVector(pos.x + forward * cosV * cosH + aside * sinH,
				pos.y + forward * sinV,
				pos.z + forward * cosV * sinH - aside * cosH);
	}

	public void log() {
		D.log("wp[" + index + "] pos = " + pos + ", length = " + length + ", distance = " + distance
				+ ", angleH = " + angleH + ", angleV = " + angleV);
	}
}
