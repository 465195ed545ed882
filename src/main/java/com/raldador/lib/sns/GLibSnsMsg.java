/*
 * Holds the text that share implementations send; it is null until set.
 */
package com.raldador.lib.sns;

/**
 * A message to share.
 */
public class GLibSnsMsg {
	private String text = null;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
