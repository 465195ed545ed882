package com.raldador.lib.notice;

/**
 * One notice: its text and the colour it is shown in.
 */
public class NoticeItem {
	private final int color;
	private final String text;

	/**
	 * color is an ARGB int, as ForegroundColorSpan takes it.
	 */
	public NoticeItem(int color, String text) {
		this.color = color;
		this.text = text;
	}

	public int getColor() {
		return color;
	}

	public String getText() {
		return text;
	}
}
