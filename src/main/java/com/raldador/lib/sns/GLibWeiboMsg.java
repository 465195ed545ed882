package com.raldador.lib.sns;

/**
 * A Weibo status: its text and, when picUrl is set, the picture file at that path.
 */
public class GLibWeiboMsg extends GLibSnsMsg {
	/**
	 * Static: one picture path shared by every message until reset.
	 */
	public static String picUrl = null;

	public String getPic_url() {
		return picUrl;
	}
}
