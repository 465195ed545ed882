/*
 * Share message that adds a title, a thumbnail bitmap and a target page URL to GLibSnsMsg; each
 * field starts null and each getter returns what its setter last stored.
 */
package com.raldador.lib.sns;

import android.graphics.Bitmap;

public class GLibWeChatMsg extends GLibSnsMsg {
	private String title = null;
	private Bitmap image = null;
	private String url = null;

	public Bitmap getImage() {
		return this.image;
	}

	public String getTitle() {
		return this.title;
	}

	public String getUrl() {
		return this.url;
	}

	/**
	 * 设置缩略图
	 */
	public void setImage(Bitmap image) {
		this.image = image;
	}

	/**
	 * 设置分享的标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 点击消息后跳转的页面
	 */
	public void setUrl(String url) {
		this.url = url;
	}
}
