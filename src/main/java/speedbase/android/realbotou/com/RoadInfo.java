/*
 * Holds a road as an ordered list of waypoints, built from a tab-separated text stream, read back
 * by Java serialization, or filled by RoadLoader. Each waypoint's distance is where its segment
 * ends along the road and its length is that segment's size, so it covers distance minus length up
 * to distance. getNearestIndex binary-searches these ranges after wrapping a distance into one
 * lap, getLastWayPoint and getForward build on it, and calcMap scales x and z to mini-map
 * coordinates.
 */
package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;

public class RoadInfo extends ArrayList<WayPoint> implements Serializable {

	private static final long serialVersionUID = 1L;
	public int wpCount = 0;
	public float roadWidth = 0.0f;
	/**
	 * With roadWidth 0 this starts at 0/2 - 1 = -1 and roadQuarterWidth at -0.5; setRoadWidth
	 * replaces both with a plain half and quarter.
	 */
	public float roadHalfWidth = roadWidth / 2 - 1;
	public float roadQuarterWidth = roadHalfWidth / 2;
	public float fullDistance = 0;
	public SimpleVector start = null;

	int index = 0;
	boolean reverse = false;

	public RoadInfo() {
		
	}
	
	public RoadInfo(InputStream in) {

		InputStreamReader isr = new InputStreamReader(in);
		BufferedReader reader = new BufferedReader(isr);

		String line = "";
		String[] items = null;
		reverse = false;
		// Only an IOException or end of stream ends reading; a bad number or a v line with fewer
		// than 15 tab columns throws out of the constructor.
		while (true) {
			try {
				line = reader.readLine();
				if (line == null)
					break;
				line = line.trim();
				if (line.length() <= 0)
					continue;
				if (line.startsWith("reverse")) {
					reverse = true;
				} else if (line.startsWith("v")) {
					items = line.split("\t");
					WayPoint wp = new WayPoint();
					wp.index = index;
					// Column 0 is the "v" tag, columns 1 to 3 are x, y and z; columns 6 to 8 are
					// never read.
					wp.pos = new SimpleVector(Float.parseFloat(items[1]),
							Float.parseFloat(items[2]),
							Float.parseFloat(items[3]));
					wp.length = Float.parseFloat(items[4]);
					wp.distance = Float.parseFloat(items[5]);
					wp.angleH = Float.parseFloat(items[9]);
					wp.angleV = Float.parseFloat(items[10]);
					wp.cosH = Float.parseFloat(items[11]);
					wp.sinH = Float.parseFloat(items[12]);
					wp.cosV = Float.parseFloat(items[13]);
					wp.sinV = Float.parseFloat(items[14]);
					add(wp);
					index++;
				}
			} catch (IOException e) {
				break;
			}
		}

		wpCount = size();
		if (reverse) {
			// Reversed after indexes were assigned, so each waypoint keeps its file-order index.
			Collections.reverse(this);
		}

		// With no v lines the list is empty and get(-1) throws.
		fullDistance = get(wpCount - 1).distance;
		WayPoint wp = get(0);
		start = new SimpleVector(wp.pos.x, wp.pos.y, wp.pos.z);
		calcMap();
	}

	/**
	 * Any failure, including a stream holding another type, yields null rather than an exception.
	 */
	public static RoadInfo deserialize(InputStream in) {
		RoadInfo result = null;

		try {
			ObjectInputStream oin = new ObjectInputStream(in);

			result = (RoadInfo) oin.readObject();

		} catch (Exception ex) {

		}

		return result;
	}

	public void calcMap() {
		float minX = Float.MAX_VALUE;
		float minZ = Float.MAX_VALUE;
		float maxX = -Float.MAX_VALUE;
		float maxZ = -Float.MAX_VALUE;

		for (WayPoint wp : this) {
			if (wp.pos.x < minX)
				minX = wp.pos.x;
			if (wp.pos.z < minZ)
				minZ = wp.pos.z;
			if (wp.pos.x > maxX)
				maxX = wp.pos.x;
			if (wp.pos.z > maxZ)
				maxZ = wp.pos.z;
		}

		float dx = maxX - minX;
		float dz = maxZ - minZ;
		float r = dx < dz ? dz : dx;
		// r is the larger extent; the other axis' minimum moves back by half the difference to
		// centre the road in a square. For x in 0..10 and z in 0..4, r is 10, minZ becomes -3, and
		// z 0 and 4 map to 0.7 and 0.3; if r is 0 every value is NaN.
		minX -= Math.abs(r - dx) / 2;
		minZ -= Math.abs(r - dz) / 2;

		for (WayPoint wp : this) {
			// note: the mapX and mapZ should be between 0.0 and 1.0
			wp.mapX = 1.0f - (wp.pos.x - minX) / r;
			wp.mapZ = 1.0f - (wp.pos.z - minZ) / r;
		}
	}

	public float getForward(float distance) {
		float forward = 0;

		// Wraps distance into 0..fullDistance: with fullDistance 100, 250 becomes 50, -30 becomes
		// 70 and 100 stays. The result is the distance past its segment's start, e.g. 50 on a
		// segment with distance 60 and length 20 gives 10.
		if (distance > fullDistance) {
			distance = distance - fullDistance
					* ((int) (distance / fullDistance));
		} else if (distance < 0) {
			distance = distance + fullDistance
					* ((int) (-distance / fullDistance) + 1);
		}
		WayPoint wp = getLastWayPoint(distance);
		forward = distance - (wp.distance - wp.length);
		return forward;
	}

	public WayPoint getLastWayPoint(float distance) {
		int index = getNearestIndex(distance);
		return get(index);
	}

	public int getNearestIndex(float distance)
	{
		WayPoint wp;
		WayPoint wp2;
		int l = 0;
		int h = size() - 1;
		int m;
		
		if (distance > fullDistance) {
			distance = distance - fullDistance
					* ((int) (distance / fullDistance));
		} else if (distance < 0) {
			distance = distance + fullDistance
					* ((int) (-distance / fullDistance) + 1);
		}
		
		// Go lower when segment m starts after distance, higher when it ends at or before it, else
		// stop on m. With ends 10, 25, 40 and lengths 10, 15, 15, distance 30 settles on 2; when l
		// meets h without a match that index is still returned, so fullDistance gives the last
		// waypoint.
		while (l < h) {
			m = ((l + h) >> 1);
			wp = get(m);
			wp2 = wp;
			
			if (wp.distance - wp.length > distance)
				h = m - 1;
			else if (wp2.distance <= distance)
				l = m + 1;
			else
				l = h = m;
		}

		return l;
	}
	
	public void log() {
		D.log("========  roadInfo: wpCount = " + wpCount + "  ========");
		WayPoint wp = null;
		for (int i = 0; i < wpCount; ++i) {
			wp = get(i);
			wp.log();
		}
	}

	/**
	 * Writes one tab-separated x y z line per waypoint, up to wpCount; an IOException is only
	 * printed.
	 */
	public void logWP(String path) {
		StringBuilder sb = new StringBuilder();
		WayPoint wp = null;
		for (int i = 0; i < wpCount; ++i) {
			wp = get(i);
			sb.append(wp.pos.x).append("\t").append(wp.pos.y).append("\t")
					.append(wp.pos.z).append("\n");
		}
		try (Writer w = new OutputStreamWriter(new FileOutputStream(path))) {
			w.write(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any exception while writing is dropped without a trace.
	 */
	public void serialize(String filePath) {
		try (FileOutputStream fos = new FileOutputStream(filePath);
				ObjectOutputStream oout = new ObjectOutputStream(fos)) {

			oout.writeObject(this);

			oout.flush();
		} catch (Exception ex) {

		}
	}

	public void setRoadWidth(float roadWidth){
		this.roadWidth = roadWidth;
		this.roadHalfWidth = this.roadWidth * 0.5f;
		this.roadQuarterWidth = this.roadHalfWidth * 0.5f;
	}
}
