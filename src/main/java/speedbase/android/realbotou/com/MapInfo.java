/*
 * Names the files of one map. The short constructor derives every file name from the id; for
 * example, id "m1" gives m1_preview.jpg, m1_road_preview.jpg and m1_scene.comp.
 */
package speedbase.android.realbotou.com;

public class MapInfo
{

	public String mapID;
	public String mapName;
	public String mapPreview;
	public String roadPreview;
	public String mapFile;

	public MapInfo(String id, String name)
	{
		this(id, name, id + "_preview.jpg", id + "_road_preview.jpg", id + "_scene.comp");
	}

	public MapInfo(String mapID, String mapName, String mapPreview, String roadPreview, String mapFile)
	{
		this.mapID = mapID;
		this.mapName = mapName;
		this.mapPreview = mapPreview;
		this.roadPreview = roadPreview;
		this.mapFile = mapFile;
	}

}
