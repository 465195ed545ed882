/*
 * Loads a map's XML description into public fields through the DOM parser. Scalar values come from
 * the val, ival and fval helpers. Repeated sections come from list, which picks the named child
 * elements inside the first container element. read builds the object section by section, so the
 * XML must supply every numeric tag except the few read as optional.
 */
package speedbase.android.realbotou.com;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import speedbase.android.realbotou.com.MapConfigElements.MCRandomDeco;
import speedbase.android.realbotou.com.MapConfigElements.MCRegularDeco;
import speedbase.android.realbotou.com.MapConfigElements.MCRoadBase;
import speedbase.android.realbotou.com.MapConfigElements.MCRoadFence;
import speedbase.android.realbotou.com.MapConfigElements.MCRoadFoot;
import speedbase.android.realbotou.com.MapConfigElements.MCTerrace;
import speedbase.android.realbotou.com.MapConfigElements.MCTerrainObj;
import speedbase.android.realbotou.com.MapConfigElements.MCTunnel;

/**
 * Plain data holder, filled only through read. Every list field is created in the constructor.
 */
public class MapConfig
{
	public String mapID = null;
	public String mapName = null;
	public String mapPreview = null;

	/**
	 * These 255 defaults apply only to instances built directly; read always overwrites them from
	 * the XML.
	 */
	public int ambientLightRed = 255;
	public int ambientLightGreen = 255;
	public int ambientLightBlue = 255;

	public String skyTex = null;
	public String farlandTex = null;
	public String sceneTex = null;

	public ArrayList<MCTerrainObj> terrain = null;

	public float terrainDown = 0;

	public String roadInfo = null;
	public float roadWidth = 0;
	public float roadEdgeOffset = 0;
	public String roadTex = null;
	public float roadGap = 0;
	public int roadDoubleFaced = 0;

	public ArrayList<MCRoadFoot> roadFoot = null;
	public ArrayList<MCRoadBase> roadBase = null;
	public ArrayList<MCRoadFence> roadFence = null;

	public String bannerTex = null;
	public float bannerWidth = 0;
	public float bannerHeight = 0;
	public float bannerDistance = 0;
	public int bannerRoadBased = 0;

	public ArrayList<MCTunnel> tunnel = null;
	public ArrayList<MCTerrace> terrace = null;
	public ArrayList<MCRegularDeco> regularDeco = null;
	public ArrayList<MCRandomDeco> randomDeco = null;

	public MapConfig()
	{
		terrain = new ArrayList<MCTerrainObj>();

		roadFoot = new ArrayList<MCRoadFoot>();
		roadBase = new ArrayList<MCRoadBase>();
		roadFence = new ArrayList<MCRoadFence>();

		tunnel = new ArrayList<MCTunnel>();
		terrace = new ArrayList<MCTerrace>();
		regularDeco = new ArrayList<MCRegularDeco>();
		randomDeco = new ArrayList<MCRandomDeco>();
	}

	/**
	 * Collects the text of every matching descendant in document order. It returns null, not an
	 * empty array, when there are none. An element with no text child makes getFirstChild return
	 * null, and the call then throws NullPointerException.
	 */
	private static String[] array(Element e, final String sign)
	{
		String[] v = null;
		NodeList nl = e.getElementsByTagName(sign);
		if (null != nl && nl.getLength() > 0)
		{
			v = new String[nl.getLength()];
			for (int i = 0; i < nl.getLength(); i++)
			{
				v[i] = ((Element) nl.item(i)).getFirstChild().getNodeValue();
			}
		}
		return v;
	}

	/**
	 * A missing tag makes val return an empty string, which parseFloat rejects with
	 * NumberFormatException. read does not catch that exception, so it reaches the caller.
	 */
	private static float fval(Element e, final String sign)
	{
		return Float.parseFloat(val(e, sign));
	}

	/**
	 * Same as fval for integers: an absent or non-numeric tag throws NumberFormatException out of
	 * read.
	 */
	private static int ival(Element e, final String sign)
	{
		return Integer.parseInt(val(e, sign));
	}

	/**
	 * Only the first sign element is searched, and nm matches at any depth below it, not just
	 * direct children. The method returns null when sign is absent.
	 */
	private static NodeList list(Element e, final String sign, final String nm)
	{
		NodeList nl = e.getElementsByTagName(sign);
		if (null != nl && nl.getLength() > 0)
		{
			Element el = (Element) nl.item(0);
			nl = el.getElementsByTagName(nm);
		}
		else
		{
			nl = null;
		}
		return nl;
	}

	/**
	 * Returns null on parser setup, XML syntax or I/O errors. Number-format and null-pointer
	 * errors from the helpers are not caught.
	 */
	public static MapConfig read(String path)
	{
		MapConfig mapConfig = new MapConfig();
		try
		{
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			// external entities are never loaded
			dBuilder.setEntityResolver(new EntityResolver()
			{
				@Override
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});
			File fXmlFile = new File(path);
			Document doc = dBuilder.parse(fXmlFile);
			// normalize merges adjacent text nodes, so the single getFirstChild call in val sees
			// the whole value.
			doc.getDocumentElement().normalize();

			Element e0 = doc.getDocumentElement();
			NodeList nList = null;

			// ------ basic info ------
			{
				// Lookups on the root element search the whole document, so each value comes from
				// the first element with that tag name at any depth.
				mapConfig.mapID = val(e0, "mapID");
				mapConfig.mapName = val(e0, "mapName");
				mapConfig.mapPreview = val(e0, "mapPreview");
			}

			// ------ ambient light ------
			{
				mapConfig.ambientLightRed = ival(e0, "ambientLightRed");
				mapConfig.ambientLightGreen = ival(e0, "ambientLightGreen");
				mapConfig.ambientLightBlue = ival(e0, "ambientLightBlue");
			}

			mapConfig.skyTex = val(e0, "skyTex");
			mapConfig.farlandTex = val(e0, "farlandTex");
			mapConfig.sceneTex = val(e0, "sceneTex");

			// ------ terrain ------
			{
				// Each obj needs mesh, tex and tileFactor, and a missing tileFactor throws. When
				// the terrain section is absent, the list stays empty.
				nList = list(e0, "terrain", "obj");
				if (null != nList && nList.getLength() > 0)
				{
					for (int i = 0; i < nList.getLength(); i++)
					{
						Element e = (Element) nList.item(i);
						MCTerrainObj o = new MCTerrainObj();
						o.mesh = val(e, "mesh");
						o.tex = val(e, "tex");
						o.tileFactor = fval(e, "tileFactor");
						mapConfig.terrain.add(o);
					}
				}
			}
			mapConfig.terrainDown = fval(e0, "terrainDown");

			mapConfig.roadInfo = val(e0, "roadInfo");
			mapConfig.roadWidth = fval(e0, "roadWidth");
			// The XML tag here is edgeOffset, not roadEdgeOffset.
			mapConfig.roadEdgeOffset = fval(e0, "edgeOffset");
			mapConfig.roadTex = val(e0, "roadTex");
			mapConfig.roadGap = fval(e0, "roadGap");
			{
				String s = val(e0, "roadDoubleFaced");
				// roadDoubleFaced is optional: an absent tag gives an empty string and the default
				// 0. A present tag must hold an integer.
				if (s.length() == 0)
				{
					mapConfig.roadDoubleFaced = 0;
				}
				else
				{
					mapConfig.roadDoubleFaced = ival(e0, "roadDoubleFaced");
				}
			}

			{
				// Each segment needs every numeric tag. A value left out of one segment is not
				// taken from another, because val searches only inside that segment.
				nList = list(e0, "roadfoot", "segment");
				if (null != nList && nList.getLength() > 0)
				{
					for (int i = 0; i < nList.getLength(); i++)
					{
						Element e = (Element) nList.item(i);
						MCRoadFoot o = new MCRoadFoot();
						o.insideTex = val(e, "insideTex");
						o.stepTex = val(e, "stepTex");
						o.outsideTex = val(e, "outsideTex");

						o.height = fval(e, "height");
						o.width = fval(e, "width");
						o.offset = fval(e, "offset");
						o.gap = fval(e, "gap");
						o.start = fval(e, "start");
						o.end = fval(e, "end");
						o.mirror = ival(e, "mirror");

						mapConfig.roadFoot.add(o);
					}
				}
			}

			{
				nList = list(e0, "roadbase", "segment");
				if (null != nList && nList.getLength() > 0)
				{
					for (int i = 0; i < nList.getLength(); i++)
					{
						Element e = (Element) nList.item(i);
						MCRoadBase o = new MCRoadBase();
						o.tex = val(e, "tex");

						o.gap = fval(e, "gap");
						o.offset = fval(e, "offset");
						o.start = fval(e, "start");
						o.end = fval(e, "end");
						o.mirror = ival(e, "mirror");

						mapConfig.roadBase.add(o);
					}
				}
			}

			{
				nList = list(e0, "roadfence", "segment");
				if (null != nList && nList.getLength() > 0)
				{
					for (int i = 0; i < nList.getLength(); i++)
					{
						Element e = (Element) nList.item(i);
						MCRoadFence o = new MCRoadFence();
						o.tex = val(e, "tex");

						o.gap = fval(e, "gap");
						o.height = fval(e, "height");

						o.offset = fval(e, "offset");
						o.start = fval(e, "start");
						o.end = fval(e, "end");
						o.mirror = ival(e, "mirror");

						mapConfig.roadFence.add(o);
					}
				}
			}

			mapConfig.bannerTex = val(e0, "bannerTex");
			mapConfig.bannerWidth = fval(e0, "bannerWidth");
			mapConfig.bannerHeight = fval(e0, "bannerHeight");
			mapConfig.bannerDistance = fval(e0, "bannerDistance");
			{
				String s = val(e0, "bannerRoadBased");
				// bannerRoadBased is optional in the same way as roadDoubleFaced.
				if (s.length() == 0)
				{
					mapConfig.bannerRoadBased = 0;
				}
				else
				{
					mapConfig.bannerRoadBased = ival(e0, "bannerRoadBased");
				}
			}

			{
				nList = list(e0, "tunnel", "segment");
				if (null != nList && nList.getLength() > 0)
				{
					for (int i = 0; i < nList.getLength(); i++)
					{
						Element e = (Element) nList.item(i);
						MCTunnel o = new MCTunnel();
						o.tex = val(e, "tex");

						o.frontTex = val(e, "frontTex");

						o.gap = fval(e, "gap");
						o.wallHeight = fval(e, "wallHeight");
						o.wallWidth = fval(e, "wallWidth");
						o.topHeight = fval(e, "topHeight");
						o.topWidth = fval(e, "topWidth");
						o.start = fval(e, "start");
						o.end = fval(e, "end");

						mapConfig.tunnel.add(o);
					}
				}
			}

			{
				nList = list(e0, "terrace", "segment");
				if (null != nList && nList.getLength() > 0)
				{
					for (int i = 0; i < nList.getLength(); i++)
					{
						Element e = (Element) nList.item(i);
						MCTerrace o = new MCTerrace();

						// Only the first texList in the segment is used. The tex names are added
						// in document order.
						NodeList nListTexList = e.getElementsByTagName("texList");
						if (null != nListTexList && nListTexList.getLength() > 0)
						{
							Element el = (Element) nListTexList.item(0);
							String[] tex = array(el, "tex");
							if (null != tex && tex.length > 0)
							{
								for (int j = 0; j < tex.length; j++)
								{
									o.addTex(tex[j]);
								}
							}
						}

						o.frontTex = val(e, "frontTex");

						o.height = fval(e, "height");
						o.width = fval(e, "width");
						o.offset = fval(e, "offset");
						o.start = fval(e, "start");
						o.end = fval(e, "end");
						o.mirror = ival(e, "mirror");

						mapConfig.terrace.add(o);
					}
				}
			}

			{
				nList = list(e0, "regularDeco", "segment");
				if (null != nList && nList.getLength() > 0)
				{
					for (int i = 0; i < nList.getLength(); i++)
					{
						Element e = (Element) nList.item(i);
						MCRegularDeco o = new MCRegularDeco();
						// val returns the first tex at any depth in the segment, so a nested
						// texList would also match here.
						o.tex = val(e, "tex");

						o.gap = fval(e, "gap");
						o.offset = fval(e, "offset");
						o.width = fval(e, "width");
						o.height = fval(e, "height");
						o.down = fval(e, "down");
						o.start = fval(e, "start");
						o.end = fval(e, "end");
						o.angle = fval(e, "angle");

						o.mirror = ival(e, "mirror");
						{
							String s = val(e, "roadBased");
							// Per-segment roadBased is optional and defaults to 0.
							if (s.length() == 0)
							{
								o.roadBased = 0;
							}
							else
							{
								o.roadBased = ival(e, "roadBased");
							}
						}

						mapConfig.regularDeco.add(o);
					}
				}
			}

			{
				nList = list(e0, "randomDeco", "segment");
				if (null != nList && nList.getLength() > 0)
				{
					for (int i = 0; i < nList.getLength(); i++)
					{
						Element e = (Element) nList.item(i);
						MCRandomDeco o = new MCRandomDeco();

						// Random decorations take their textures only from texList, with no single
						// tex value.
						o.gap = fval(e, "gap");
						o.offset = fval(e, "offset");
						o.width = fval(e, "width");
						o.height = fval(e, "height");
						o.down = fval(e, "down");
						o.start = fval(e, "start");
						o.end = fval(e, "end");
						o.angle = fval(e, "angle");

						NodeList nListTexList = e.getElementsByTagName("texList");
						if (null != nListTexList && nListTexList.getLength() > 0)
						{
							Element el = (Element) nListTexList.item(0);
							String[] tex = array(el, "tex");
							if (null != tex && tex.length > 0)
							{
								for (int j = 0; j < tex.length; j++)
								{
									o.addTex(tex[j]);
								}
							}
						}

						mapConfig.randomDeco.add(o);
					}
				}
			}
		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
			// Discards the partly filled object so that callers see null instead of half-read
			// data.
			mapConfig = null;
		}
		catch (SAXException e)
		{
			e.printStackTrace();
			mapConfig = null;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			mapConfig = null;
		}

		return mapConfig;
	}

	/**
	 * Returns the text of the first matching descendant, or an empty string when the tag is
	 * absent. An empty element throws NullPointerException through getFirstChild.
	 */
	private static String val(Element e, final String sign)
	{
		NodeList nl = e.getElementsByTagName(sign);
		if (null != nl && nl.getLength() > 0)
		{
			return ((Element) nl.item(0)).getFirstChild().getNodeValue();
		}
		return "";
	}

	/**
	 * Prints only the identity, ambient light and road base fields; the road base list is printed
	 * through ArrayList.toString.
	 */
	public void log()
	{
		D.log("   === mapID = " + mapID);
		D.log("   === mapName = " + mapName);
		D.log("   === mapPreview = " + mapPreview);

		D.log("   === ambientLight = " + ambientLightRed + ", " + ambientLightGreen + ", " + ambientLightBlue);

		D.log("   === roadbase : " + roadBase.toString());
		randomDeco.size();

	}

}
