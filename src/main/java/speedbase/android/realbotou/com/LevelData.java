/*
 * Holds a level's settings together with its road item groups and item placements. These are
 * loaded either from Java serialization or from a key=value text format. read fills the groups and
 * items lists, and getGroup resolves an item's gid to the group that carries the same gid.
 * reverseItems mirrors the item distances when a path runs backwards.
 */
package speedbase.android.realbotou.com;

import com.threed.jpct.Logger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class LevelData implements Serializable
{
	private static final long serialVersionUID = 1L;

	public boolean pathReversed = false;
	public int round = 1;
	public int mode = 0;
	public float target = 1;
	public int npc = 4;

	public ArrayList<RoadItemGroupData> groups = new ArrayList<RoadItemGroupData>();
	public ArrayList<RoadItemData> items = new ArrayList<RoadItemData>();

	public LevelData()
	{
	}

	/**
	 * Falls back to a default instance when reading or casting fails, so the caller never gets
	 * null.
	 */
	public static LevelData deserialize(InputStream in)
	{
		LevelData lc = new LevelData();
		try
		{
			ObjectInputStream os = new ObjectInputStream(in);
			lc = (LevelData) os.readObject();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return lc;
	}

	/**
	 * Each trimmed line is matched by prefix, and lines that don't match are skipped. A later
	 * duplicate key overwrites an earlier one. The first parse error stops reading but keeps
	 * whatever was parsed before it.
	 */
	public static LevelData read(InputStream in)
	{
		LevelData lc = new LevelData();
		try
		{
			BufferedReader re = new BufferedReader(new InputStreamReader(in));
			for (String line; (line = re.readLine()) != null;)
			{
				line = line.trim();
				if (line.startsWith("reversed="))
				{
					String v = line.substring(9);
					int i = Integer.parseInt(v);
					lc.pathReversed = i == 1;
				}
				else if (line.startsWith("round="))
				{
					String v = line.substring(6);
					int i = Integer.parseInt(v);
					lc.round = i;
				}
				else if (line.startsWith("mode="))
				{
					String v = line.substring(5);
					int i = Integer.parseInt(v);
					lc.mode = i;
				}
				else if (line.startsWith("target="))
				{
					String v = line.substring(7);
					float f = Float.parseFloat(v);
					lc.target = f;
				}
				else if (line.startsWith("npc="))
				{
					String v = line.substring(4);
					int i = Integer.parseInt(v);
					lc.npc = i;
				}
				else if (line.startsWith("type="))
				{
					String val = line.substring(5);
					String[] valx = val.split(",");
					// A type line needs at least four comma-separated fields. The fifth field,
					// when present, is passed to the five-argument constructor, and anything after
					// it is ignored.
					if (valx.length == 4)
					{
						RoadItemGroupData i = new RoadItemGroupData(
								Integer.parseInt(valx[0]), valx[1],
								Float.parseFloat(valx[2]),
								Float.parseFloat(valx[3]));
						lc.groups.add(i);
					}
					else if (valx.length > 4)
					{
						RoadItemGroupData i = new RoadItemGroupData(
								Integer.parseInt(valx[0]), valx[1],
								Float.parseFloat(valx[2]),
								Float.parseFloat(valx[3]),
								Integer.parseInt(valx[4]));
						lc.groups.add(i);
					}
				}
				else if (line.startsWith("pos="))
				{
					// For example, "pos=3,12.5,-1" yields gid 3, distance 12.5 and offset -1.
					// Lines with fewer than three fields are dropped.
					String[] valx = line.substring(4).split(",");
					if (valx.length >= 3)
					{
						int i = Integer.parseInt(valx[0]);
						float d = Float.parseFloat(valx[1]);
						float o = Float.parseFloat(valx[2]);
						RoadItemData id = new RoadItemData(i, d, o);
						lc.items.add(id);
					}
				}
			}
			// This close runs only when every line parsed; an exception skips it.
			re.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return lc;
	}

	/**
	 * Mirrors each item along a path of the given length, changing the items in place. For
	 * example, with length 100, distance 30 becomes 70.
	 */
	public static void reverseItems(LevelData data, float length)
	{
		for (RoadItemData i : data.items)
		{
			i.distance = length - i.distance;
		}
	}

	/**
	 * Returns the first group whose gid matches, or null when none does. Callers must handle null.
	 */
	public RoadItemGroupData getGroup(int gid)
	{
		for (Iterator<RoadItemGroupData> iterator = groups.iterator(); iterator.hasNext();)
		{
			RoadItemGroupData group = iterator.next();
			if (group.gid == gid)
			{
				return group;
			}
		}
		return null;
	}

	public void log()
	{
		Logger.log("========================");
		Logger.log("reversed = " + pathReversed);
		Logger.log("round = " + round);
		for (RoadItemGroupData g : groups)
		{
			Logger.log("group[ " + g.gid + " ] = " + g.tex + ", " + g.width
					+ ", " + g.length);
		}
		for (RoadItemData d : items)
		{
			Logger.log("item = " + d.gid + ", " + d.distance + ", " + d.offset);
		}
		Logger.log("========================");
	}

	/**
	 * Restores the reversed flag and round and empties both lists. mode, target and npc keep their
	 * current values.
	 */
	public void reset()
	{
		pathReversed = false;
		round = 1;
		groups.clear();
		items.clear();
	}

	/**
	 * Any failure is ignored silently, so callers get no sign of whether the file was written. The
	 * stream is closed only when the write succeeds.
	 */
	public void serialize(String path)
	{
		try
		{
			FileOutputStream fout = new FileOutputStream(path);
			ObjectOutputStream os = new ObjectOutputStream(fout);
			os.writeObject(this);
			os.flush();
			os.close();
		}
		catch (Exception ex)
		{

		}
	}
}
