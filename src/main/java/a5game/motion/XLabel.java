/*
 * Draws a text sprite through XFont, splitting the string on newlines and optionally wrapping
 * lines to a maximum width. setString measures the lines, keeps the widest width and a single line
 * height, then rewraps through setMaxWidth or goes straight to setLayout. Either way, setLayout
 * ends by setting offY, the vertical offset of the first line from the anchor. draw places line i
 * at offY plus i times (lineHeight + lineSpace). cycle animates a numeric string counting upward
 * to a target, either over a frame count or over a duration.
 */
package a5game.motion;

import a5game.common.XFont;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import java.util.Vector;

public class XLabel extends XSprite {
	public static final byte LAYOUT_CENTER = 00;
	public static final byte LAYOUT_TOP = 01;
	public static final byte LAYOUT_BOTTOM = 02;

	/**
	 * Passed unchanged to every XFont draw call.
	 */
	protected int anchor;
	protected String[] lineStrings;
	/**
	 * Width of the widest line, cut to maxWidth once wrapping runs; getWidth returns this.
	 */
	int lineWidth;
	/**
	 * Measured from the whole string rather than per line, and used as the pitch for every line.
	 */
	protected int lineHeight;
	protected int lineSpace;
	/**
	 * Zero means no wrapping; once set, each setString rewraps the new text to it.
	 */
	int maxWidth;
	String string;
	protected XFont font;
	public static final byte STROKE_MODE_NO_STROKE = 00;
	public static final byte STROKE_MODE_ALL_STROKE = 01;
	public static final byte STROKE_MODE_SHADE = 02;
	protected byte strokeMode = STROKE_MODE_NO_STROKE;
	public byte layout = LAYOUT_CENTER;

	/**
	 * Y of the first line, set by setLayout and added to every line's position in draw.
	 */
	protected int offY;
	
	protected int color = Color.WHITE;
	protected int strokeColor = Color.BLACK;
	
	public XLabel(String set, int size){
		// The default anchor, left and top, is passed straight to XFont.drawString.
		this(set,size,XFont.LEFT|XFont.TOP);
	}
	public XLabel(String set, int size, int _anchor){
		font = new XFont(size);
		anchor = _anchor;
		// The font must exist before setString, which measures each line with it.
		setString(set);
		setLayout(layout);
	}

	/**
	 * Example: 3 lines, lineHeight 20, lineSpace 4 gives 60 + 8 = 68; no lines gives 0.
	 */
	@Override
	public int getHeight(){
		int h = 0;
		h += getLineNum() * lineHeight;
		if(getLineNum() > 0){
			h += (getLineNum() - 1) * lineSpace;
		}
		return h;
	}
	
	@Override
	public int getWidth(){
		return lineWidth;
	}

	public int getLineNum(){
		if(lineStrings != null){
			return lineStrings.length;
		}
		return 0;
	}
	/**
	 * Center and bottom offsets depend on the spacing, so the layout is recomputed.
	 */
	public void setLineSpace(int set){
		lineSpace = set;
		setLayout(layout);
	}

	public void setStrokeMode(byte set){
		strokeMode = set;
	}
	@Override
	public void setColor(int set){
		color = set;
	}
	public void setStrokeColor(int set){
		strokeColor = set;
	}

	/**
	 * Sets only the inherited width; getWidth still returns lineWidth and wrapping is unaffected.
	 */
	public void setWidth(int width){
		this.width = width;
	}
	
	public void setString(String set){
		string = set;
		// String.split drops trailing empty strings, so trailing newlines add no lines.
		lineStrings = string.split("\n");
		lineWidth = 0;
		for(int i = 0; i < lineStrings.length; ++i){
			if(font.stringWidth(lineStrings[i]) > lineWidth){
				lineWidth = font.stringWidth(lineStrings[i]);
			}
		}
		lineHeight = font.stringHeight(string);
		// lineStrings were just rebuilt unwrapped, so an existing limit is applied again.
		if(maxWidth > 0){
			setMaxWidth(maxWidth);
		}else{
			setLayout(layout);
		}
	}

	/**
	 * With 3 lines, lineHeight 20 and lineSpace 4 (pitch 24), center gives offY -24, so the middle
	 * line sits at 0. Bottom gives -68 + 20 = -48, so the last line sits at 0. Any other value
	 * keeps the old offY.
	 */
	public void setLayout(byte set){
		layout = set;
		if(layout == LAYOUT_TOP){
			offY = 0;
		}else if(layout == LAYOUT_CENTER){
			// The 1f keeps the halving fractional before truncation: 2 lines with pitch 24 give
			// -12.
			offY = (int)(-(getLineNum() - 1) * 1f / 2 * (lineHeight + lineSpace));
		}else if(layout == LAYOUT_BOTTOM){
			offY = -getHeight() + lineHeight;
		}
	}
	public void setMaxWidth(int set){
		maxWidth = set;
		// Wraps only when the widest line exceeds the limit; layout is refreshed either way.
		if(maxWidth < lineWidth){
			lineWidth = maxWidth;
			Vector<String> temp = new Vector<String>();
			for(int j = 0; j < lineStrings.length; ++j){
				String str = lineStrings[j];
				if(font.stringWidth(str) > maxWidth){
					while(str.length() > 0){
						int i;
						// Stops at the longest prefix whose width stays strictly below maxWidth.
						// If prefix widths are 10, 20, 30, 40 and maxWidth is 35, i ends at 3.
						for(i = 0; i + 1 <= str.length() && font.stringWidth(str.substring(0, i + 1)) < maxWidth; ++i){
						}
						// always take at least one character per line
						if(i == 0){
							// Without this, a single character wider than maxWidth would leave str
							// unchanged and loop forever.
							i = 1;
						}
						temp.addElement(str.substring(0, i));
						if(i >= str.length()){
							str = "";
						}else{
							str = str.substring(i, str.length());
						}
					}
				}else{
					temp.addElement(str);
				}
			}
			// Once wrapped, lineWidth stays at maxWidth even if every piece is narrower.
			lineStrings = new String[temp.size()];
			for(int i = 0; i < temp.size(); ++i){
				lineStrings[i] = temp.elementAt(i);
			}
		}
		setLayout(layout);
	}
	
	/**
	 * Runs only while the parsed number is below scrollTo; reaching or passing it clears
	 * scrollState.
	 */
	@Override
	public void cycle() {
		if(scrollState){
			if(scrollMode == scrollModeCount){
				if(scrollTo > getNum()){
					scrollCurCount++;
					Log.v("scrollCurCount",scrollCurCount+"");
					if(scrollCurCount > scrollMaxCount){
						scrollCurCount = scrollMaxCount;
					}
					// Example: from 10 to 20 over 5 frames, frame 2 shows 2/5 * 10 + 10 = 14.
					int s = 
							(int)(((float)scrollCurCount/(float)scrollMaxCount * (float)(scrollTo - scrollFrom)) + scrollFrom);
					setString(s+"");
				}else{
					scrollState = false;
				}
			}else if(scrollMode == scrollModeTime){
				if(scrollTo > getNum()){
					// Uses wall-clock milliseconds, so timing ignores frame rate; 0 to 100 over
					// 1000 ms shows 25 at 250 ms.
					long cur = System.currentTimeMillis() - scrollStartTime;
					// Clamped so the value never passes scrollTo; at the end, as with a zero
					// duration, it is scrollTo.
					cur = cur > scrollDur ? scrollDur : cur;
					int val = cur >= scrollDur ? scrollTo :
							(int)(((float)cur/(float)scrollDur * (float)(scrollTo - scrollFrom)) + scrollFrom);
					setString(val+"");
				}else{
					scrollState = false;
				}
			}
		}
	}
	
	
	
	/**
	 * The sprite's alpha is scaled by 255 for each font call.
	 */
	@Override
	public void draw(Canvas g, Paint paint) {
		for(int i = 0; i < lineStrings.length; ++i){
			if(strokeMode == STROKE_MODE_SHADE){
				// In shade mode the offset shadow is drawn first and the fill over it.
				font.drawString(g, lineStrings[i],1, offY + (lineHeight + lineSpace) * i + 1, Integer.MAX_VALUE, strokeColor, (int)(alpha * 255), anchor);
			}
			if(strokeMode == STROKE_MODE_NO_STROKE || strokeMode == STROKE_MODE_SHADE){
				font.drawString(g, lineStrings[i], 0, offY + (lineHeight + lineSpace) * i, Integer.MAX_VALUE, color, (int)(alpha * 255), anchor);
			}
			if(strokeMode == STROKE_MODE_ALL_STROKE){
				font.drawStrokeString(g, lineStrings[i], 0, offY + (lineHeight + lineSpace) * i, Integer.MAX_VALUE, 2, (int)(alpha * 255), color, strokeColor, anchor);
			}
		}
	}
	

	private int scrollTo = 0;
	/**
	 * Total frames of a count scroll, capped by startScrollByCount.
	 */
	private int scrollMaxCount = 00;
	private int scrollCurCount = 0;
	
	private boolean scrollState = false;
	
	private int scrollFrom = 0;
	private long scrollDur = 00;
	private long scrollStartTime = 0;
	private final int scrollModeTime = 01;
	private final int scrollModeCount = 02;
	private int scrollMode = scrollModeTime;
	
	
	/**
	 * @param to
	 * @param count:滚动的帧数
	 */
	public void startScrollByCount(int to, int count){
		// Starts from the number currently shown. Capping the count at the distance lets each
		// frame advance at least one: 5 to 8 with count 10 becomes 3 frames showing 6, 7 and 8.
		scrollTo = to;
		scrollFrom = getNum();
		scrollState  = true;
		scrollMode = scrollModeCount;
		
		scrollMaxCount = count;
		scrollCurCount = 0;
		if(scrollTo - scrollFrom < scrollMaxCount){
			scrollMaxCount = scrollTo - scrollFrom;
		}
	}

	
	/**
	 * @param to
	 * @param dur:时间，单位：millis
	 */
	public void startScrollByTime(int to, long dur){
		// Records the start time that cycle measures against.
		this.scrollTo = to;
		scrollFrom = getNum();
		scrollState = true;
		scrollMode = scrollModeTime;
		this.scrollDur = dur;
		scrollStartTime = System.currentTimeMillis();
	}
	
	/**
	 * Any text that doesn't parse as an int, such as letters or several lines, counts as 0.
	 */
	protected int getNum(){
		int re = 00;
		try {
			re = Integer.parseInt(string);
		} catch (Exception e) {
			
		}
		return re;
	}
	public String getString() {
		return string;
	}
	
}
