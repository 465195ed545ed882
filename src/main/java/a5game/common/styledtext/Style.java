package a5game.common.styledtext;

import a5game.common.XFont1;

/**
 * style definition for styled text.                                           <br>
 * to add more styles, use the same method as the following to add more flags. <br>
 * typical : <br>
 * colored text : &lt;c=75f&gt;text&lt;/c&gt;                       <br>
 * red text on white background : &lt;c=ff0000,ffffff,1&gt;text&lt;/c&gt; <br>
 * image : &lt;i=0&gt;                                        <br>
 * recover to previous style : &lt;/c&gt;(no need more info)         <br>
 */
public class Style {
	/**
	 * start tag of style token.
	 */
	public static final char STYLE_BEGIN_CHAR = '<';

	/**
	 * end tag of style token.
	 */
	public static final char STYLE_END_CHAR = '>';

	/**
	 * _/_ : recover style.<br>
	 * ex : &lt;/c&gt;<br>
	 * &lt;c=ff&gt;test1&lt;/c&gt;test2<br>
	 */
	public static final byte TYPE_END	= 0;

	/**
	 * _c_ : color (font color, back color, font type)<br>
	 * ex : &lt;c=ff&gt;test1&lt;/c&gt;test2<br>
	 */
	public static final byte TYPE_COLOR	= 1;

	/** 
	 * _i_ : icon<br>
	 * ex : &lt;i=23&gt;<br>
	 */
	public static final byte TYPE_ICON	= 2;

	/**
	 * default : white<br>
	 */
	public static int DefaultFontColor		= 0xffffffff;

	/**
	 * default : transparent<br>
	 */
	public static int DefaultBackColor		= 0x00000000;

	/**
	 * default : normal size<br>
	 */
	public static byte DefaultFontType		= 0;

	/**
	 * Indexed by TYPE_END, TYPE_COLOR and TYPE_ICON, so a flag's position must match its type
	 * constant; getFlagID returns that position.
	 */
	public static final char[] STYLE_FLAGS = {'/', 'c', 'i'};

	private static final String ERROR_SYNTAX = "syntax error: ";

	/**
	 * style type.<br>
	 * see TYPE_XX
	 */
	public byte type;

	//******************************** type: color -- start ********************************
	/** font color */
	public int fontColor;

	/** font background color */
	public int backColor;

	/** font type */
	public byte fontType;
	//******************************** type: color --  end  ********************************

	//******************************** type: icon -- start ********************************
	/** icon ID */
	public int iconID;
	//******************************** type: icon --  end  ********************************

	/** default color style */
	public Style() {
		type = TYPE_COLOR;
		fontColor		= DefaultFontColor;
		backColor		= DefaultBackColor;
		fontType		= DefaultFontType;
	}

	/**
	 * icon style.<br>
	 * @param iconID : icon ID
	 */
	public Style(int iconID) {
		type = TYPE_ICON;
		this.iconID = iconID;
	}

	/**
	 * color style.<br>
	 * @param fontColor	: see TYPE_COLOR for usage.
	 * @param backColor	: see TYPE_COLOR for usage.
	 * @param fontType	: see TYPE_COLOR for usage.
	 */
	public Style(int fontColor, int backColor, byte fontType) {
		type = TYPE_COLOR;
		this.fontColor	= fontColor;
		this.backColor	= backColor;
		this.fontType	= fontType;
	}

	/**
	 * set defualt style.<br>
	 * see TYPE_COLOR for usage.
	 */
	public static void setDefault(int fontColor, int backColor, byte fontType) {
		DefaultFontColor	= fontColor;
		DefaultBackColor	= backColor;
		DefaultFontType		= fontType;
	}

	/** @return flag ID */
	public static int getFlagID(char flag) {
		for (int i=0; i<STYLE_FLAGS.length; i++) {
			if (flag == STYLE_FLAGS[i]) {
				return i;
			}
		}
		return -1;
	}

	/** @return true: exist this flag. */
	public static boolean isFlag(char flag) {
		for (int i=0; i<STYLE_FLAGS.length; i++) {
			if (flag == STYLE_FLAGS[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return text wrapped by style tokens.
	 */
	public static String getText(Style style, String text) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(STYLE_BEGIN_CHAR);
		// style.type must be 0 to 2 or this index throws; a TYPE_END style would produce "</=>".
		buffer.append(STYLE_FLAGS[style.type]);
		buffer.append('=');

		if (style.type == TYPE_COLOR) {
			buffer.append(Integer.toHexString(style.fontColor));
			buffer.append(',');
			buffer.append(Integer.toHexString(style.backColor));
			buffer.append(',');
			buffer.append(style.fontType);
		} else if (style.type == TYPE_ICON) {
			buffer.append(style.iconID);
		}
		buffer.append(STYLE_END_CHAR);

		// Only color tags get text and a closing "</c>"; an icon tag stands alone and text is
		// ignored.
		if (style.type == TYPE_COLOR) {
			buffer.append(text);
			buffer.append(Style.STYLE_BEGIN_CHAR);
			buffer.append(Style.STYLE_FLAGS[TYPE_END]);
			buffer.append(STYLE_FLAGS[TYPE_COLOR]);
			buffer.append(Style.STYLE_END_CHAR);
		}
		return buffer.toString();
	}

	/**
	 * @return style parsed from token text, or null on error.<br>
	 * unspecified color values keep the defaults.
	 */
	public static Style createStyle(String style) {
		try {
			Style rtn = new Style();

			// Lower-casing makes the flags and hex digits case-insensitive.
			style = style.toLowerCase();
			char flag = style.charAt(0);

			if (flag == STYLE_FLAGS[TYPE_END]) {
				rtn.type = TYPE_END;
				// The only accepted end token is exactly "/c".
				if (style.length() != 2) {
					throw new Exception(ERROR_SYNTAX + style);
				}
				if (style.charAt(1) != STYLE_FLAGS[TYPE_COLOR]) {
					throw new Exception(ERROR_SYNTAX + style);
				}
			} else if (flag == STYLE_FLAGS[TYPE_COLOR]) {
				rtn.type = TYPE_COLOR;
				int index = style.indexOf('=');
				if (index < 0) {
					throw new Exception(ERROR_SYNTAX + "without '='");
				}

				String info = style.substring(index+1);
				String infos[] = XFont1.getStringArray(info, ',');
				if (infos == null) {
					throw new Exception(ERROR_SYNTAX + style);
				}

				// An empty field keeps the default value, so "c=,ff" changes only the back color.
				if (infos.length == 0 || infos.length > 3) {
					throw new Exception(ERROR_SYNTAX + style);
				}

				if (infos[0].trim().length() > 0) {
					// Parsing as long then truncating lets 8-digit ARGB values pass, e.g.
					// "ffff0000" becomes 0xffff0000 (-65536), which would overflow
					// Integer.parseInt.
					rtn.fontColor = Long.valueOf(infos[0], 16).intValue();
				}

				if (infos.length > 1 && infos[1].trim().length() > 0) {
					rtn.backColor = Long.valueOf(infos[1], 16).intValue();
				}

				if (infos.length > 2 && infos[2].trim().length() > 0) {
					rtn.fontType = Byte.parseByte(infos[2]);
				}
			} else if (flag == STYLE_FLAGS[TYPE_ICON]) {
				rtn.type = TYPE_ICON;
				int index = style.indexOf('=');
				if (index < 0) {
					throw new Exception(ERROR_SYNTAX + "without '='");
				}

				String info = style.substring(index+1);
				if (info.trim().length() > 0) {
					rtn.iconID = Integer.parseInt(info);
				}
			} else {
				// An unknown flag returns null without printing an error, the same result as a
				// syntax error.
				rtn = null;
			}

			return rtn;

		} catch(Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(STYLE_BEGIN_CHAR);
		// Unlike getText, a TYPE_END style prints as "</c>" with no '='.
		buffer.append(STYLE_FLAGS[type]);
		if (type == TYPE_END) {
			buffer.append(STYLE_FLAGS[TYPE_COLOR]);
		} else if (type == TYPE_COLOR) {
			buffer.append('=');
			buffer.append(Integer.toHexString(this.fontColor));
			buffer.append(',');
			buffer.append(Integer.toHexString(this.backColor));
			buffer.append(',');
			buffer.append(this.fontType);
		} else if (type == TYPE_ICON) {
			buffer.append('=');
			buffer.append(iconID);
		}
		buffer.append(STYLE_END_CHAR);
		return buffer.toString();
	}
}
