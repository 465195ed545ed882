package com.raldador.lib.sns;

import android.app.Activity;

/**
 * Tencent Weibo sharing, the way WeiboShare shares to Sina Weibo, with the appkey_1,
 * appsecret_1 and redirect_url_1 app.
 */
public class TencentShare extends WeiboShare {
	public TencentShare(Activity activity) {
		// "1" picks the appkey_1, appsecret_1 and redirect_url_1 app.
		super(activity, "1");
		// Assigned after super() returns, so these override any endpoints it set.
		authorizeUrl = "https://open.t.qq.com/cgi-bin/oauth2/authorize";
		accessTokenUrl = "https://open.t.qq.com/cgi-bin/oauth2/access_token";
		updateUrl = "https://open.t.qq.com/api/t/add";
		uploadUrl = "https://open.t.qq.com/api/t/add_pic";
	}
}
