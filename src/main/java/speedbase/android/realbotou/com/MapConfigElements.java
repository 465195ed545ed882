/*
 * Plain data holders for a map's scenery, one nested class for each kind of piece: terrain meshes,
 * road foot, base and fence strips, tunnels, terraces, and regular or random decorations. Each
 * holds texture names and numeric placement fields as public fields. The only logic is addTex on
 * the terrace and the random decoration, which collect several textures. Of these classes, only
 * the terrain object is Serializable.
 */
package speedbase.android.realbotou.com;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The scenery elements of a map config: start and end are road distances, gap the spacing of
 * repeated pieces, offset the distance from the road, mirror 1 puts a piece on both sides.
 */
public class MapConfigElements {

	public static class MCTerrainObj implements Serializable {
		private static final long serialVersionUID = 1L;
		public String mesh;
		public String tex;
		public float tileFactor;

		/**
		 * The empty constructor leaves mesh and tex null and tileFactor 0.
		 */
		public MCTerrainObj() {
		}

		public MCTerrainObj(String mesh, String tex, float tileFactor) {
			this.mesh = mesh;
			this.tex = tex;
			this.tileFactor = tileFactor;
		}
	}

	public static class MCRoadFoot {
		public String insideTex, stepTex, outsideTex;
		public float height, width, offset, gap, start, end;
		public int mirror;
	}

	public static class MCRoadBase {
		public String tex;
		public float gap, offset, start, end;
		public int mirror;
	}

	public static class MCRoadFence {
		public String tex;
		public float gap, height, offset, start, end;
		public int mirror;
	}

	public static class MCTunnel {
		public String tex, frontTex;
		public float gap, wallHeight, wallWidth, topHeight, topWidth, start, end;
	}

	public static class MCTerrace {
		/**
		 * The list starts empty and addTex appends in call order, keeping duplicates.
		 */
		public ArrayList<String> texList = new ArrayList<String>();
		public String frontTex;
		public float height, width, offset, start, end;
		public int mirror;

		public void addTex(String tex) {
			texList.add(tex);
		}
	}

	public static class MCRegularDeco {
		public String tex;
		public float gap, offset, width, height, down, start, end, angle;
		public int mirror, roadBased;
	}

	public static class MCRandomDeco {
		public ArrayList<String> texList = new ArrayList<String>();
		public float gap, offset, width, height, down, start, end, angle;

		public void addTex(String tex) {
			texList.add(tex);
		}
	}
}
