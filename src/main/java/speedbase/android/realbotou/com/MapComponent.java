/*
 * Serializable bundle of a map's scene description: ids, ambient light, texture and mesh names,
 * the terrain list, road info and an attached LevelData. It is written with serialize and read
 * back with deserialize through standard Java object streams. addTerrain is the only helper that
 * grows the terrain list.
 */
package speedbase.android.realbotou.com;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import speedbase.android.realbotou.com.MapConfigElements.MCTerrainObj;

public class MapComponent implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String mapID = null;
	public String mapName = null;
	public String mapPreview = null;

	public RoadInfo roadInfo = null;

	public int ambientLightRed = 0;
	public int ambientLightGreen = 0;
	public int ambientLightBlue = 0;

	public String skyTex = null;
	public String farlandTex = null;
	public String sceneTexInfo = null;
	public String sceneMesh = null;
	public String sceneRoadMesh = null;

	public ArrayList<MCTerrainObj> terrain = null;

	public float terrainDown = 0;
	public int roadDoubleFaced = 0;

	public LevelData level = null;

	/**
	 * Creates terrain eagerly, so addTerrain never sees a null list on a new instance.
	 */
	public MapComponent()
	{
		terrain = new ArrayList<MCTerrainObj>();
	}

	/**
	 * Unlike LevelData.deserialize, this returns null on any read or cast failure, so callers must
	 * check the result.
	 */
	public static MapComponent deserialize(InputStream in)
	{
		MapComponent mc = null;
		try
		{
			ObjectInputStream os = new ObjectInputStream(in);
			mc = (MapComponent) os.readObject();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return mc;
	}

	public void addTerrain(String mesh, String tex, float tileFactor)
	{
		MCTerrainObj obj = new MCTerrainObj(mesh, tex, tileFactor);
		terrain.add(obj);
	}

	/**
	 * Exceptions during the write are ignored. The finally block still closes the stream when it
	 * was opened, and errors on close are dropped as well.
	 */
	public void serialize(String path)
	{
		ObjectOutputStream oos = null;
		try
		{
			FileOutputStream fout = new FileOutputStream(path);
			oos = new ObjectOutputStream(fout);
			oos.writeObject(this);
			oos.flush();
		}
		catch (Exception ex)
		{}
		finally
		{
			if (null != oos)
			{
				try
				{
					oos.close();
				}
				catch (Throwable t)
				{}
			}
		}

	}

}
