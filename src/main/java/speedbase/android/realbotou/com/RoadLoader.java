/*
 * Builds RoadInfo paths from vertex text files and resamples existing roads. getRoad reads
 * positions, rotates the list so the waypoint nearest the origin comes first, then calcRoad
 * derives segment lengths, angles and cumulative distances, optimizeRoad drops waypoints, and
 * calcRoad runs again because removals change neighbouring segments. The road is treated as a
 * closed loop whose last segment runs back to the first waypoint. convertRoad resamples a computed
 * road at even spacing and runs the same calcRoad and optimizeRoad sequence.
 */
package speedbase.android.realbotou.com;

import com.threed.jpct.SimpleVector;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

public class RoadLoader {

	public static RoadInfo getRoad(String path) {
		RoadInfo roadInfo = new RoadInfo();

		InputStreamReader isr;
		try {
			isr = new InputStreamReader(new FileInputStream(path));
			BufferedReader reader = new BufferedReader(isr);

			String line = null;
			String[] items = null;
			int index = 0;
			boolean reverse = false;

			while (true) {
				line = reader.readLine();
				if (line == null) {
					break;
				}
				line = line.trim();
				if (line.length() <= 0) {
					continue;
				}
				if (line.startsWith("reverse")) {
					reverse = true;
				} else if (line.matches("v\\s.*")) {
					// Only vertex lines ("v" alone, then whitespace) are waypoints, not "vt" or
					// "vn". This loader splits on any whitespace and takes only x, y and z from
					// columns 1 to 3.
					items = line.split("\\s+");
					WayPoint wp = new WayPoint();
					wp.index = index;
					wp.pos = new SimpleVector(Float.parseFloat(items[1]),
							Float.parseFloat(items[2]),
							Float.parseFloat(items[3]));
					roadInfo.add(wp);
					index++;
				}
			}
			reader.close();

			roadInfo.wpCount = roadInfo.size();
			if (reverse) {
				Collections.reverse(roadInfo);
			}
			// Rotates the list so the waypoint closest to the origin comes first: with 5 points
			// and the nearest at 2, appending 0 and 1 then removing them from the front turns
			// 0,1,2,3,4 into 2,3,4,0,1.
			float dmin = Float.MAX_VALUE;
			int indexmin = 0;
			for (int i = 0; i < roadInfo.wpCount; ++i) {
				WayPoint wp = roadInfo.get(i);
				float d = (float) Math.sqrt(wp.pos.x * wp.pos.x + wp.pos.y
						* wp.pos.y + wp.pos.z * wp.pos.z);
				if (dmin > d) {
					dmin = d;
					indexmin = i;
				}
			}

			for (int i = 0; i < indexmin; ++i) {
				roadInfo.add(roadInfo.get(i));
			}
			// Removing from the highest index down keeps the lower indexes still to be removed in
			// place.
			for (int i = indexmin - 1; i >= 0; --i) {
				roadInfo.remove(i);
			}
			roadInfo.wpCount = roadInfo.size();

			if (roadInfo.wpCount < 3)
				return null;
			
			// This RoadInfo keeps roadWidth 0, so optimizeRoad's turn test uses hrw 0 and
			// calcRoadLength offsets edges by the initial roadHalfWidth of -1.
			calcRoad(roadInfo);
			optimizeRoad(roadInfo);
			calcRoad(roadInfo);
			calcRoadLength(roadInfo);

			WayPoint wp = roadInfo.get(0);
			// start refers to the first waypoint's own pos vector, unlike the copy RoadInfo's
			// stream constructor makes.
			roadInfo.start = wp.pos;
			roadInfo.calcMap();
			
		} catch (IOException e) {
			// On an IOException the result is null; a malformed number is not caught and
			// propagates.
			roadInfo = null;
		}

		return roadInfo;

	}
	
	public static RoadInfo convertRoad(RoadInfo roadOBJ, float distance) {

		RoadInfo roadInfo = new RoadInfo();
		// count rounds fullDistance / distance to the nearest whole number and gap spreads them
		// evenly: fullDistance 1000 and distance 30 give count 33 and gap about 30.3. Each new
		// waypoint sits i * gap along the old road, located the same way getForward does.
		int count = (int) (roadOBJ.fullDistance / distance + 0.5f);
		float gap = roadOBJ.fullDistance / count;

		for (int i = 0; i < count; ++i) {
			float last = i * gap;
			WayPoint wp = roadOBJ.getLastWayPoint(last);
			float distanceToLast = last - (wp.distance - wp.length);
			WayPoint wpnew = new WayPoint();
			wpnew.pos = wp.posAside(distanceToLast, 0);
			roadInfo.add(wpnew);
		}

		roadInfo.wpCount = roadInfo.size();

		// A spacing so large that count falls below 3 returns null.
		if (roadInfo.wpCount < 3)
			return null;

		calcRoad(roadInfo);
		optimizeRoad(roadInfo);
		calcRoad(roadInfo);

		WayPoint wp = roadInfo.get(0);
		roadInfo.start = wp.pos;
		return roadInfo;
	}

	/**
	 * For each waypoint, measures the segment to the next one, the last wrapping to the first:
	 * length in 3D, angleH as the x-z heading, angleV as the climb over horizontal length l, plus
	 * their cosines and sines. A segment with horizontal length 0 makes cosH and sinH non-finite.
	 */
	private static void calcRoad(RoadInfo roadInfo){

		for (int i = 0; i < roadInfo.wpCount - 1; ++i) {
			WayPoint wp1 = roadInfo.get(i);
			WayPoint wp2 = roadInfo.get(i + 1);
			float dx = wp2.pos.x - wp1.pos.x;
			float dy = wp2.pos.y - wp1.pos.y;
			float dz = wp2.pos.z - wp1.pos.z;
			float l = (float) Math.sqrt(dx * dx + dz * dz);
			wp1.length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
			wp1.angleH = (float) Math.atan2(dz, dx);
			wp1.angleV = (float) Math.atan2(dy, l);
			wp1.cosH = dx / l;
			wp1.sinH = dz / l;
			wp1.cosV = l / wp1.length;
			wp1.sinV = dy / wp1.length;
		}
		if (true) {
			WayPoint wp1 = roadInfo.get(roadInfo.wpCount - 1);
			WayPoint wp2 = roadInfo.get(0);
			float dx = wp2.pos.x - wp1.pos.x;
			float dy = wp2.pos.y - wp1.pos.y;
			float dz = wp2.pos.z - wp1.pos.z;
			float l = (float) Math.sqrt(dx * dx + dz * dz);
			wp1.length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
			wp1.angleH = (float) Math.atan2(dz, dx);
			wp1.angleV = (float) Math.atan2(dy, l);
			wp1.cosH = dx / l;
			wp1.sinH = dz / l;
			wp1.cosV = l / wp1.length;
			wp1.sinV = dy / wp1.length;
		}

		// calc full distance
		roadInfo.get(0).distance = roadInfo.get(0).length;
		for (int i = 1; i < roadInfo.wpCount; ++i) {
			WayPoint wp = roadInfo.get(i);
			wp.distance = roadInfo.get(i - 1).distance
					+ roadInfo.get(i).length;
		}
		roadInfo.fullDistance = roadInfo.get(roadInfo.wpCount - 1).distance;

		// calc index
		for (int i = 0; i < roadInfo.wpCount; ++i) {
			WayPoint wp = roadInfo.get(i);
			wp.index = i;
		}

	}
	
	/**
	 * For each segment, including the closing one, ratioLeft and ratioRight are the lengths
	 * between the two waypoints' edge points at -roadHalfWidth and +roadHalfWidth divided by the
	 * centre length.
	 */
	private static void calcRoadLength(RoadInfo roadInfo) {
		for (int i = 0; i < roadInfo.wpCount - 1; ++i) {
			WayPoint curWP = roadInfo.get(i);
			WayPoint nextWP = roadInfo.get(i + 1);

			SimpleVector v11 = curWP.posAside(0, -roadInfo.roadHalfWidth);
			SimpleVector v12 = curWP.posAside(0, roadInfo.roadHalfWidth);
			SimpleVector v21 = nextWP.posAside(0, -roadInfo.roadHalfWidth);
			SimpleVector v22 = nextWP.posAside(0, roadInfo.roadHalfWidth);
			float leftLength = v11.calcSub(v21).length();
			float rightLength = v12.calcSub(v22).length();
			curWP.ratioLeft = leftLength / curWP.length;
			curWP.ratioRight = rightLength / curWP.length;
		}

		if (true) {
			WayPoint curWP = roadInfo.get(roadInfo.wpCount - 1);
			WayPoint nextWP = roadInfo.get(0);

			SimpleVector v11 = curWP.posAside(0, -roadInfo.roadHalfWidth);
			SimpleVector v12 = curWP.posAside(0, roadInfo.roadHalfWidth);
			SimpleVector v21 = nextWP.posAside(0, -roadInfo.roadHalfWidth);
			SimpleVector v22 = nextWP.posAside(0, roadInfo.roadHalfWidth);
			float leftLength = v11.calcSub(v21).length();
			float rightLength = v12.calcSub(v22).length();
			curWP.ratioLeft = leftLength / curWP.length;
			curWP.ratioRight = rightLength / curWP.length;
		}
	}

	// optimize road:
	// 1.remove same waypoints
	// 2.remove very big angleH changes
	private static void optimizeRoad(RoadInfo roadInfo) {
		int i = 0;
		float length = 0;
		WayPoint wp1 = null, wp2 = null;
		float hrw = roadInfo.roadWidth / 2;

		D.log("== roadInfo wpCount = " + roadInfo.wpCount);
		ArrayList<Integer> listRemoved = new ArrayList<Integer>();

		for (i = 0; i < roadInfo.wpCount; ++i) {
			wp1 = roadInfo.get(i);
			// A segment shorter than 0.01 means the next waypoint nearly coincides with this one,
			// so this waypoint is dropped.
			if (wp1.length < 0.01f) {
				listRemoved.add(i);
			}
		}
		for (i = listRemoved.size() - 1; i >= 0; --i) {
			D.log("removing " + listRemoved.get(i) + " ... too short!");
			// intValue selects remove(int index); passing the Integer would call remove(Object)
			// and look for an equal element instead. Going from the highest index down keeps the
			// remaining recorded indexes valid.
			roadInfo.remove(listRemoved.get(i).intValue());
		}

		roadInfo.wpCount = roadInfo.size();
		D.log("== roadInfo wpCount = " + roadInfo.wpCount);

		listRemoved.clear();
		for (i = 0; i < roadInfo.wpCount - 1; ++i) {
			wp1 = roadInfo.get(i);
			wp2 = roadInfo.get(i + 1);
			length = wp1.length;
			// tan(PI/2 - x) is the cotangent of the turn x = angleH1 - angleH2, so l is length
			// times |cot(turn)|: a turn near 90 degrees makes l small and drops waypoint i, a
			// slight turn keeps it. With length 10 a 45 degree turn gives l 10. The last waypoint
			// is never tested here.
			float l = (float) Math.abs(length
					* Math.tan((float) Math.PI / 2 - wp1.angleH + wp2.angleH));
			if (l < hrw) {
				listRemoved.add(i);
			}

		}
		for (i = listRemoved.size() - 1; i >= 0; --i) {
			D.log("removing " + listRemoved.get(i) + " ... big turn! ");
			roadInfo.remove(listRemoved.get(i).intValue());
		}

		roadInfo.wpCount = roadInfo.size();
		D.log("== roadInfo wpCount = " + roadInfo.wpCount);
	}
}
