/*
 * Checks the road, level and map loading of the racing code with small hand-written inputs written
 * to temporary files. The inputs are waypoint lists of "v x y z" lines, a tab-separated
 * precomputed waypoint table, key=value level files and an XML map description. A 100-unit square
 * road is the common fixture: its four waypoints and total length of 400 make positions along it
 * easy to work out by hand. Later tests use those road queries to place level items into a jPCT
 * World, round-trip roads, levels and map components through files, and probe ground height and
 * texture UVs through F.
 */
package speedbase.android.realbotou.com;

import static org.junit.Assert.*;

import a5game.common.XTool;
import android.app.Activity;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureInfo;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeedbaseTest {
	/**
	 * Tolerance for float comparisons; the resampled length uses a wider one.
	 */
	private static final float E = 1e-3f;
	/**
	 * Corners (0,0), (100,0), (100,100) and (0,100) in the y = 0 plane, closed back to the start,
	 * so the road has four legs of 100.
	 */
	private static final String SQUARE = "v 0 0 0\nv 100 0 0\nv 100 0 100\nv 0 0 100\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String file(String text) throws IOException {
		// Each call makes a new file in the temporary folder, which the rule deletes after the
		// test.
		File f = tmp.newFile();
		try (FileWriter w = new FileWriter(f)) {
			w.write(text);
		}
		return f.getPath();
	}

	private RoadInfo square() throws IOException {
		return RoadLoader.getRoad(file(SQUARE));
	}

	private static void assertPos(float x, float y, float z, SimpleVector v) {
		assertEquals(x, v.x, E);
		assertEquals(y, v.y, E);
		assertEquals(z, v.z, E);
	}

	private static SimpleVector at(RoadInfo road, float d, float aside) {
		// getForward gives the distance past the last waypoint. For d = 150 on the square,
		// waypoint 1 at (100, 0, 0) plus 50 along +z gives (100, 0, 50).
		return road.getLastWayPoint(d).posAside(road.getForward(d), aside);
	}

	@Test
	public void loadsRoadFile() throws IOException {
		// starts elsewhere and repeats a point: rotated to the origin, the duplicate dropped
		RoadInfo road = RoadLoader.getRoad(file("# road\nv 100 0 100\nv 0 0 100\nv 0 0 100\nv 0 0 0\nv 100 0 0\n"));
		assertEquals(4, road.wpCount);
		assertEquals(400, road.fullDistance, E);
		// Heading +x is 0 and +z is π/2, so the last leg, heading -z, is -π/2.
		float[] angles = { 0, (float) Math.PI / 2, (float) Math.PI, (float) -Math.PI / 2 };
		// The map position is the waypoint scaled to the road's extent and flipped on both axes;
		// for example waypoint 1 at x = 100, z = 0 maps to (0, 1).
		float[][] map = { { 1, 1 }, { 0, 1 }, { 0, 0 }, { 1, 0 } };
		for (int i = 0; i < 4; i++) {
			WayPoint wp = road.get(i);
			assertEquals(i, wp.index);
			assertEquals(100, wp.length, E);
			// Each waypoint's distance is counted to the end of its leg, 100 (i + 1), so the last
			// one reaches the fullDistance of 400.
			assertEquals(100 * (i + 1), wp.distance, E);
			assertEquals(angles[i], wp.angleH, E);
			assertEquals(0, wp.angleV, E);
			assertEquals(map[i][0], wp.mapX, E);
			assertEquals(map[i][1], wp.mapZ, E);
			// Moving a waypoint's own length along its heading lands on the next waypoint, and
			// waypoint 3 wraps round to 0.
			assertPos(road.get((i + 1) % 4).pos.x, 0, road.get((i + 1) % 4).pos.z, wp.posAside(wp.length, 0));
		}
		assertPos(0, 0, 0, road.start);

		// texture and normal lines are no waypoints
		RoadInfo textured = RoadLoader.getRoad(file("vt 0.5 0.5\nvn 0 1 0\n" + SQUARE));
		assertEquals(4, textured.wpCount);
		assertEquals(400, textured.fullDistance, E);

		RoadInfo reversed = RoadLoader.getRoad(file("reverse\n" + SQUARE));
		// reverse walks the corners the other way, so the second waypoint is (0, 0, 100) instead
		// of (100, 0, 0).
		assertPos(0, 0, 100, reversed.get(1).pos);

		// A road of two points and a missing file both give null rather than an exception.
		assertNull(RoadLoader.getRoad(file("v 0 0 0\nv 5 0 0\n")));
		assertNull(RoadLoader.getRoad(tmp.getRoot() + "/missing.obj"));
	}

	@Test
	public void queriesRoadPositions() throws IOException {
		RoadInfo road = square();
		// An exact leg boundary goes to the next leg (100 gives 1), but 400 still gives 3. Beyond
		// 400 wraps round (450 gives 0), and a negative distance counts back from the end (-30
		// gives 3).
		float[] d = { 0, 50, 100, 150, 250, 399, 400, 450, -30 };
		int[] idx = { 0, 0, 1, 1, 2, 3, 3, 0, 3 };
		for (int i = 0; i < d.length; i++) {
			assertEquals("d=" + d[i], idx[i], road.getNearestIndex(d[i]));
		}
		assertPos(100, 0, 50, at(road, 150, 0));
		// 450 wraps to 50 on the first leg. -30 is 370, which is 70 along the last leg from (0, 0,
		// 100) heading -z, giving z = 30.
		assertPos(50, 0, 0, at(road, 450, 0));
		assertPos(0, 0, 30, at(road, -30, 0));
		// aside: right of heading +z is +x
		assertPos(97, 0, 50, at(road, 150, -3));

		// segments of unequal length
		RoadInfo uneven = RoadLoader.getRoad(file("v 0 0 0\nv 5 0 0\nv 5 0 20\nv 0 0 20\n"));
		// The legs are 5, 20, 5 and 20 long, so they start at 0, 5, 25 and 30. 30 falls in leg 3
		// and 24 in leg 1, and 25 is exactly waypoint 2 at (5, 0, 20).
		assertEquals(3, uneven.getNearestIndex(30));
		assertEquals(1, uneven.getNearestIndex(24));
		assertPos(5, 0, 20, at(uneven, 25, 0));
	}

	@Test
	public void readsPrecomputedTable() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			// As the checks read each row: x is the row number, y is 1, z is 2, the length is 10
			// and the distance is 10 (i + 1), followed by angle and map values, of which angleH
			// 0.5 and cosV 1 are checked.
			sb.append("v\t").append(i).append("\t1\t2\t10\t").append(10 * (i + 1))
					.append("\t0\t0\t0\t0.5\t0\t1\t0\t1\t0\n");
		}
		RoadInfo road = new RoadInfo(new ByteArrayInputStream(sb.toString().getBytes()));
		assertEquals(3, road.wpCount);
		assertPos(2, 1, 2, road.get(2).pos);
		assertEquals(10, road.get(2).length, E);
		assertEquals(30, road.fullDistance, E);
		assertEquals(0.5f, road.get(0).angleH, E);
		assertEquals(1, road.get(0).cosV, E);
		// Distances 10, 20 and 30 mark leg ends, so 15 lies in leg 1.
		assertEquals(1, road.getNearestIndex(15));
	}

	@Test
	public void resamplesRoad() throws IOException {
		// Resampling at a step of 30 gives 13 points spaced 400 / 13 along the old path; point 4
		// lands 123.08 along, on the second leg. Straight lines between the samples cut the
		// square's corners, so the new length is 378.10 rather than 400.
		RoadInfo road = RoadLoader.convertRoad(square(), 30);
		assertEquals(13, road.wpCount);
		assertEquals(378.10f, road.fullDistance, 0.05f);
		assertPos(100, 0, 4 * 400 / 13f - 100, road.get(4).pos);
		// A step of 200 leaves too few points for a road, which gives null just as the two-point
		// file did.
		assertNull(RoadLoader.convertRoad(square(), 200));
	}

	@Test
	public void placesLevelItems() throws IOException {
		// XTool gets a Robolectric activity, and the shared TextureManager is flushed, before the
		// factory below loads textures.
		XTool.init(Robolectric.buildActivity(Activity.class).create().get());
		TextureManager.getInstance().flush();
		LevelData level = LevelData.read(new FileInputStream(file("reversed=1\nround=3\nmode=2\ntarget=1.5\nnpc=5\n"
				+ "type=1,cone.png,2,3\ntype=2,arrow.png,4,1,1\ntype=3,x.png,1\n"
				+ "pos=1,50,0\npos=2,150,-3,extra\npos=9,10,0\nround= 4\npos=1,60,0\n")));
		assertTrue(level.pathReversed);
		assertEquals(3, level.round);
		assertEquals(2, level.mode);
		assertEquals(1.5f, level.target, E);
		assertEquals(5, level.npc);
		// type=3 has too few fields and is not kept, so only groups 1 and 2 exist.
		assertEquals(2, level.groups.size());
		assertEquals(1, level.getGroup(2).vertical);
		assertNull(level.getGroup(3));
		// "round= 4" fails to parse because of its space. The three items read before it stay,
		// including pos=9 of an unknown type, while the later pos line is skipped and round
		// remains 3.
		assertEquals("reading stops at the bad number", 3, level.items.size());
		// Reversing on a road of 400 maps distance d to 400 - d, so item two moves from 150 to
		// 250; the second call restores it.
		LevelData.reverseItems(level, 400);
		assertEquals(250, level.items.get(1).distance, E);
		LevelData.reverseItems(level, 400);

		Scene scene = new Scene();
		scene.roadInfo = square();
		World world = new World();
		RoadItemFactory factory = new RoadItemFactory(level);
		factory.place(world, scene);
		// The item of type 9 has no group and gets no object, so the world holds two objects and
		// there is one prototype per group.
		assertEquals(2, world.getSize());
		assertEquals(2, factory.prototypes.size());
		assertTrue(TextureManager.getInstance().containsTexture("cone.png"));
		Object3D first = factory.objs.get(0), second = factory.objs.get(1);
		// Items sit on the road line lowered by 0.1. The second item, 150 along and -3 aside,
		// lands where at() put it earlier.
		assertPos(50, -0.1f, 0, first.getTranslation());
		assertPos(97, -0.1f, 50, second.getTranslation());
		int arrow = TextureManager.getInstance().getTextureID("arrow.png");
		assertEquals(arrow, second.getPolygonManager().getPolygonTexture(0));
		// the quad faces along the road: heading +x turns its length axis (z) to x
		assertEquals(1, Math.abs(first.getRotationMatrix().get(2, 0)), E);

		factory.update(0.2f);
		assertEquals(-1 / 3f, first.getTextureMatrix().get(3, 1), E);
		// Both objects hold one texture matrix instance, so a single update moves the texture of
		// every item.
		assertSame(first.getTextureMatrix(), second.getTextureMatrix());
		factory.clean(world);
		assertEquals(0, world.getSize());

		// reset empties the items but leaves mode as it was read.
		level.reset();
		assertEquals(0, level.items.size());
		assertEquals(2, level.mode);
	}

	/**
	 * A complete map description with a %s slot after roadGap for optional elements;
	 * readsMapConfig removes roadWidth from it to show a missing required number.
	 */
	private static final String MAP = "<map><mapID>m1</mapID><mapName>One</mapName><mapPreview>p.jpg</mapPreview>"
			+ "<ambientLightRed>200</ambientLightRed><ambientLightGreen>180</ambientLightGreen>"
			+ "<ambientLightBlue>160</ambientLightBlue><skyTex>sky.png</skyTex><farlandTex>far.png</farlandTex>"
			+ "<sceneTex>scene.png</sceneTex><terrain><obj><mesh>a.obj</mesh><tex>a.png</tex><tileFactor>4</tileFactor></obj>"
			+ "<obj><mesh>b.obj</mesh><tex>b.png</tex><tileFactor>2</tileFactor></obj></terrain>"
			+ "<terrainDown>1.5</terrainDown><roadInfo>m1_road.obj</roadInfo><roadWidth>12</roadWidth>"
			+ "<edgeOffset>0.3</edgeOffset><roadTex>road.png</roadTex><roadGap>5</roadGap>%s"
			+ "<roadfoot><segment><insideTex>i</insideTex><stepTex>s</stepTex><outsideTex>o</outsideTex><height>1</height>"
			+ "<width>2</width><offset>3</offset><gap>4</gap><start>0</start><end>100</end><mirror>1</mirror></segment></roadfoot>"
			+ "<roadbase><segment><tex>rb</tex><gap>1</gap><offset>2</offset><start>0</start><end>9</end><mirror>0</mirror></segment></roadbase>"
			+ "<roadfence><segment><tex>f</tex><gap>1</gap><height>2</height><offset>3</offset><start>0</start><end>9</end>"
			+ "<mirror>1</mirror></segment></roadfence><bannerTex>ban.png</bannerTex><bannerWidth>8</bannerWidth>"
			+ "<bannerHeight>2</bannerHeight><bannerDistance>50</bannerDistance>"
			+ "<tunnel><segment><tex>t</tex><frontTex>tf</frontTex><gap>1</gap><wallHeight>2</wallHeight><wallWidth>3</wallWidth>"
			+ "<topHeight>4</topHeight><topWidth>5</topWidth><start>6</start><end>7</end></segment></tunnel>"
			+ "<terrace><segment><texList><tex>t1.png</tex><tex>t2.png</tex></texList><frontTex>tf</frontTex><height>1</height>"
			+ "<width>2</width><offset>3</offset><start>4</start><end>5</end><mirror>1</mirror></segment></terrace>"
			+ "<regularDeco><segment><tex>d</tex><gap>1</gap><offset>2</offset><width>3</width><height>4</height><down>5</down>"
			+ "<start>6</start><end>7</end><angle>8</angle><mirror>0</mirror><roadBased>1</roadBased></segment></regularDeco>"
			+ "<randomDeco><segment><gap>1</gap><offset>2</offset><width>3</width><height>4</height><down>5</down><start>6</start>"
			+ "<end>7</end><angle>8</angle><texList><tex>r1.png</tex><tex>r2.png</tex><tex>r3.png</tex></texList></segment></randomDeco></map>";

	@Test
	public void readsMapConfig() throws IOException {
		// roadDoubleFaced is absent here and reads as 0; the second read inserts it through the
		// slot and gets 1.
		MapConfig mc = MapConfig.read(file(String.format(MAP, "")));
		assertEquals("m1", mc.mapID);
		assertEquals(160, mc.ambientLightBlue);
		assertEquals(2, mc.terrain.size());
		assertEquals(4, mc.terrain.get(0).tileFactor, E);
		assertEquals("m1_road.obj", mc.roadInfo);
		assertEquals(12, mc.roadWidth, E);
		assertEquals(0.3f, mc.roadEdgeOffset, E);
		assertEquals(0, mc.roadDoubleFaced);
		assertEquals(1, mc.roadFoot.get(0).mirror);
		assertEquals("rb", mc.roadBase.get(0).tex);
		assertEquals(2, mc.roadFence.get(0).height, E);
		assertEquals(5, mc.tunnel.get(0).topWidth, E);
		assertEquals(2, mc.terrace.get(0).texList.size());
		assertEquals(1, mc.regularDeco.get(0).roadBased);
		assertEquals("r3.png", mc.randomDeco.get(0).texList.get(2));
		assertEquals(1, MapConfig.read(file(String.format(MAP, "<roadDoubleFaced>1</roadDoubleFaced>"))).roadDoubleFaced);

		// Broken XML and a missing file both give null, but a missing numeric tag throws
		// NumberFormatException to the caller.
		assertNull(MapConfig.read(file("<map><mapID>")));
		assertNull(MapConfig.read(tmp.getRoot() + "/none.xml"));
		try {
			MapConfig.read(file(MAP.replace("<roadWidth>12</roadWidth>", "")));
			fail("a missing required number propagates");
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void storesAndLoadsMapsLevelsRoads() throws IOException {
		RoadInfo road = square();
		String roadPath = tmp.newFile().getPath();
		// The copy read back from the file answers position queries just as the original does.
		road.serialize(roadPath);
		RoadInfo road2 = RoadInfo.deserialize(new FileInputStream(roadPath));
		assertEquals(4, road2.size());
		assertEquals(400, road2.fullDistance, E);
		assertPos(100, 0, 50, at(road2, 150, 0));

		LevelData level = LevelData.read(new ByteArrayInputStream("round=2\ntype=1,c.png,1,1\npos=1,5,1\n".getBytes()));
		MapComponent comp = new MapComponent();
		comp.mapID = "m1";
		comp.roadInfo = road;
		comp.level = level;
		comp.addTerrain("t.obj", "t.png", 4);
		String compPath = tmp.newFile().getPath();
		comp.serialize(compPath);
		MapComponent comp2 = MapComponent.deserialize(new FileInputStream(compPath));
		assertEquals("m1", comp2.mapID);
		assertEquals("t.png", comp2.terrain.get(0).tex);
		assertEquals(4, comp2.roadInfo.wpCount);
		// The level inside the component survives the round trip, with its item still at distance
		// 5.
		assertEquals(5, comp2.level.items.get(0).distance, E);

		String levelPath = tmp.newFile().getPath();
		level.serialize(levelPath);
		assertEquals(2, LevelData.deserialize(new FileInputStream(levelPath)).round);

		// From unreadable input the road and the component come back null, but an empty level
		// stream still gives a LevelData whose round is 1.
		ByteArrayInputStream junk = new ByteArrayInputStream("junk".getBytes());
		assertNull(RoadInfo.deserialize(junk));
		assertNull(MapComponent.deserialize(new ByteArrayInputStream(new byte[0])));
		assertEquals(1, LevelData.deserialize(new ByteArrayInputStream(new byte[0])).round);
	}

	@Test
	public void probesGroundAndTilesUvs() {
		// Two triangles make a 20 by 20 ground in y = 0, which translate then moves up to y = 5.
		Object3D ground = new Object3D(2);
		ground.addTriangle(new SimpleVector(-10, 0, -10), 0, 0, new SimpleVector(10, 0, -10), 1, 0,
				new SimpleVector(-10, 0, 10), 0, 1);
		ground.addTriangle(new SimpleVector(10, 0, -10), 1, 0, new SimpleVector(10, 0, 10), 1, 1,
				new SimpleVector(-10, 0, 10), 0, 1);
		ground.translate(0, 5, 0);
		// The height is the ground's y minus the probe's y: 5 - 0 = 5 and 5 - 7 = -2.
		assertEquals(5, F.getHeight(ground, new SimpleVector(3, 0, 4)), E);
		assertEquals(-2, F.getHeight(ground, new SimpleVector(3, 7, 4)), E);
		assertPos(3, 5, 4, F.getGroundPos(ground, new SimpleVector(3, 0, 4)));
		// At x = 30, outside the ±10 ground, the probe misses and the result is about
		// COLLISION_NONE minus 100.
		assertEquals(Object3D.COLLISION_NONE - 100, F.getHeight(ground, new SimpleVector(30, 0, 0)), 1);

		SubTex sub = new SubTex();
		sub.u1 = 0.5f;
		sub.v1 = 0.5f;
		F.tileTexture(ground, sub, 0);
		assertEquals(1, ground.getPolygonManager().getPolygonTextureInfo(0).getUVs()[2], E);
		// In mode 1 the second triangle's UVs are moved inside the 0.5 by 0.5 sub-texture and kept
		// 0.05 from its edges, while in mode 0 the first triangle's second u is still 1.
		F.tileTexture(ground, sub, 1);
		TextureInfo ti = ground.getPolygonManager().getPolygonTextureInfo(1);
		assertArrayEquals(new float[] { .05f, .05f, .05f, .45f, .45f, .05f }, ti.getUVs(), E);

		// angle converts degrees to radians; norm brings 4 into range as 4 - 2π and keeps -2 as it
		// is.
		assertEquals((float) Math.PI / 2, F.angle(90), E);
		assertEquals(4 - 2 * (float) Math.PI, F.norm(4), E);
		assertEquals(-2, F.norm(-2), E);

		// The preview, road preview and scene file names are all built from the map id.
		MapInfo info = new MapInfo("m1", "One");
		assertEquals("m1_preview.jpg", info.mapPreview);
		assertEquals("m1_road_preview.jpg", info.roadPreview);
		assertEquals("m1_scene.comp", info.mapFile);
	}
}
