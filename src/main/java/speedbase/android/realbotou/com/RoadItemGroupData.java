/*
 * Serializable settings for one road item group: the gid that items refer to, the texture name,
 * the quad width and length, and vertical, where 1 makes RoadItemFactory build an upright quad and
 * any other value, 0 by default, a flat one.
 */
package speedbase.android.realbotou.com;

import java.io.Serializable;

public class RoadItemGroupData implements Serializable {
	private static final long serialVersionUID = 1L;
	public int gid;
	public String tex;
	public float width;
	public float length;
	public int vertical = 0;

	public RoadItemGroupData(int gid, String tex, float width, float length) {
		this(gid, tex, width, length, 0);
	}
	
	public RoadItemGroupData(int gid, String tex, float width, float length, int vertical) {
		this.gid = gid;
		this.tex = tex;
		this.width = width;
		this.length = length;
		this.vertical = vertical;
	}
}
