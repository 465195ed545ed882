// Stand-in for China Telecom's Egame SNS SDK (not served by any registry): text colours.
package cn.egame.terminal.snsforgame.cores;

public enum SnsColor {
	RED("#ff0000");

	public final String rgb;

	SnsColor(String rgb) {
		this.rgb = rgb;
	}
}
