package a5game.common.styledtext;

import a5game.common.XFont1;

import android.graphics.Canvas;

import java.util.Stack;
import java.util.Vector;

/**
 * Styled text.<br>
 * it contain series of styles, text and icon.<br>
 * styles can be easily added.<br>
 */
public class StyledText {
	/**
	 * Each inner vector is one line: it starts with the active Style, then holds Styles and
	 * Strings in order.
	 */
	protected Vector<Vector<Object>>		content;
	protected Style defaultStyle;

	protected int		lineWidth;
	protected XFont1	xFont;

	protected boolean bCheckLineWidth;

	/**
	 * Construction method.<br>
	 * @param content		: content to display.
	 * @param lineWidth		: max line width(0 or less disables line wrapping).
	 * @param defaultStyle	: {@link Style}<br>
	 * when a color style is not specified, default style will be used.<br>
	 */
	public StyledText(String content, int lineWidth, XFont1 xFont, Style defaultStyle) {
		// A non-positive width leaves lineWidth at 0, which getWidth() then returns.
		if (lineWidth <= 0) {
			bCheckLineWidth = false;
		} else {
			this.lineWidth = lineWidth;
			bCheckLineWidth = true;
		}

		this.xFont			= xFont;
		this.defaultStyle	= defaultStyle;
		this.content		= new Vector<Vector<Object>>();

		formatText(content);
	}

	/** clear styled content. */
	public void clearContent() {
		if (content != null) {
			content.removeAllElements();
		}
	}

	/**
	 * cycle method.<br>
	 * override to animate text.<br>
	 */
	public void cycle() {
	}

	/**
	 * draw method.<br>
	 * override to display additional info.<br>
	 * @param canvas: canvas
	 * @param x,y: coordination to draw text.
	 */
	public void draw(Canvas canvas, float x, float y) {
	}

	/** draw all lines. */
	public void drawLine(Canvas canvas, float x, float y) {
		for (int i=0; i<content.size(); i++) {
			// Lines are spaced by the font height, so line i is drawn at y + i * height.
			drawLine(canvas, content.elementAt(i), x, y+i*xFont.getHeight());
		}
	}

	/** draw line:i. */
	public void drawLine(Canvas canvas, int i, float x, float y) {
		if (i>= 0 && i<content.size()) {
			drawLine(canvas, content.elementAt(i), x, y);
		}
	}

	/** draw line. */
	public void drawLine(Canvas canvas, Vector<?> line, float x, float y) {
		// Each line starts with the default Style, but formatText places the active style first,
		// so that first element replaces it.
		Style style = new Style();
		for (int i=0; i<line.size(); i++) {
			Object obj = line.elementAt(i);
			
			// Icon and end styles are skipped here, so icons take no space and are not drawn.
			if (obj instanceof Style) {// style
				Style s = (Style)obj;
				if (s.type == Style.TYPE_COLOR) {// color
					style		= s;
				}
			} else if (obj instanceof String) {// string
				String text	= (String)obj;
				xFont.drawString(canvas, text, x, y, style.fontColor, style.backColor, style.fontType);
				x += xFont.stringWidth(text);
			}
		}
	}

	/**
	 * format text.<br>
	 * splits content into lines of styles and strings.<br>
	 */
	public void formatText(String content) {
		Stack<Style> styleStack = new Stack<Style>();
		// A null default style is replaced with the white-on-transparent Style() default.
		defaultStyle = defaultStyle == null ? new Style() : defaultStyle;
		styleStack.push(defaultStyle);

		this.content.removeAllElements();

		Vector<Object> line		= null;
		boolean bNewLine	= true;
		int lineLength		= 0;
		StringBuffer buffer	= null;
		Object nextChar		= null;
		// The loop runs one past the end so the last line's buffer is always flushed, even for
		// empty content, which gives one line holding "".
		for (int i=0; i<=content.length(); i++) {
			if (bNewLine) {
				bNewLine	= false;

				line		= new Vector<Object>();
				// Each new line starts with the active style, so a color carries on across wrapped
				// lines.
				line.addElement(styleStack.peek());
				lineLength	= 0;
				buffer		= new StringBuffer();

				// A character that overflowed the previous line is carried over here so it is not
				// lost.
				if (nextChar != null) {// process prev. unhandled char
					if (nextChar instanceof Character) {
						buffer.append(((Character)nextChar).charValue());
					}
					nextChar	= null;
				}

				this.content.addElement(line);
			}

			boolean bDefaultChar = false;// treat as normal char
			// end of line
			if (i == content.length()) {
				line.addElement(buffer.toString());
				return;
			}

			char ch = content.charAt(i);

			// line wrap to new line
			if (ch == '\n') {
				if (buffer.length() > 0) {
					line.addElement(buffer.toString());
				}
				// A newline adds no character; an empty buffer is not saved, so a blank line holds
				// only its style.
				bNewLine = true;
			// styled token
			} else if (ch == Style.STYLE_BEGIN_CHAR && i+1 < content.length() && Style.isFlag(content.charAt(i+1))) {
				Style style = null;

				int end = content.indexOf(Style.STYLE_END_CHAR, i);

				// there is Style.STYLE_END_CHAR
				if (end >= 0) {
					style = Style.createStyle(content.substring(i+1, end));
				}

				// An unknown flag, a bad token or a missing '>' shows the '<' as plain text and
				// parsing goes on from the next character.
				if (style == null) {//invalid token, display what u typed.
					bDefaultChar = true;
				} else if (style.type == Style.TYPE_END) {
					if (buffer.length() > 0) {
						line.addElement(buffer.toString());
						lineLength += xFont.stringWidth(buffer.toString());
						buffer = new StringBuffer();
					}

					// The default style at the bottom is never popped, so an extra "</c>" is
					// ignored.
					if (styleStack.size() > 1) {
						styleStack.pop();
					}
					line.addElement(styleStack.peek());
					i = end;
				} else if (style.type == Style.TYPE_COLOR) {
					if (buffer.length() > 0) {
						line.addElement(buffer.toString());
						lineLength += xFont.stringWidth(buffer.toString());
						buffer = new StringBuffer();
					}

					line.addElement(styleStack.push(style));
					i = end;
				} else if (style.type == Style.TYPE_ICON) {
					if (buffer.length() > 0) {
						line.addElement(buffer.toString());
						lineLength += xFont.stringWidth(buffer.toString());
						buffer = new StringBuffer();
					}

					line.addElement(style);
					i = end;
				}
			// normal char
			} else {
				bDefaultChar = true;
			}

			if (bDefaultChar) {
				// auto-match for size of each char is not all the same
				int length = (int)(lineLength+xFont.stringWidth(buffer.toString())+xFont.charWidth(ch));
				// trade-off automatically.
				if (bCheckLineWidth && length > lineWidth) {
					bNewLine = true;
					if (buffer.length() > 0) {
						line.addElement(buffer.toString());
					}
					// A single character wider than the line width still goes on a line by itself,
					// because the next line's check runs with that character already in the
					// buffer.
					nextChar = ch;
					continue;
				}
				buffer = buffer.append(ch);
				// reach end of text.
				if (i == content.length()-1) {
					line.addElement(buffer.toString());
					return;
				}
			}
		}
	}

	/** @return line count. */
	public int getLineNum() {
		return content == null ? 0 : content.size();
	}

	/** @return width of line:i. */
	public int getLineWidth(int i) {
		int width = 0;
		if (i >= 0 && i < content.size()) {
			Vector<?> line = content.elementAt(i);
			width = getLineWidth(line);
		}
		return width;
	}

	/** @return width of line. */
	public int getLineWidth(Vector<?> line) {
		int lineWidth = 0;
		for (int i=0; i<line.size(); i++) {
			Object obj = line.elementAt(i);
			if (obj instanceof String) {
				lineWidth += xFont.stringWidth((String)obj);
			}
		}
		return lineWidth;
	}
	
	/** @return lineWidth. */
	public int getWidth() {
		return lineWidth;
	}

	/** reset text. */
	public void setContent(String content) {
		clearContent();
		formatText(content);
	}
}
