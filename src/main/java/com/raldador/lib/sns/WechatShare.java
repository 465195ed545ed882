/*
 * Builds WeChat SDK requests and hands them to send. send checks that WeChat is installed and
 * reports the request's code to the callback: 1 for auth, 2 for share. The API object is created
 * and registered once, in the constructor.
 */
package com.raldador.lib.sns;

import android.app.Activity;
import android.graphics.Bitmap;

import com.raldador.lib.util.CommUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * Shares to WeChat through its SDK, with the appkey_4 app; a GLibWeChatMsg becomes a web page
 * with its title, thumbnail and address, any other message its text.
 */
public class WechatShare extends GLibSnsBase {
	public static final int Auth = 1;
	public static final int Share = 2;

	private final IWXAPI api;

	public WechatShare(Activity activity) {
		super(activity);
		String appId = activity.getString(CommUtils.getResString(activity.getPackageName(), "appkey_4"));
		api = WXAPIFactory.createWXAPI(activity, appId);
		api.registerApp(appId);
	}

	@Override
	public void authorize(GLibSnsCallback callback) {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		send(req, Auth, callback);
	}

	@Override
	public void share(GLibSnsMsg msg, GLibSnsCallback callback) {
		WXMediaMessage media = new WXMediaMessage();
		// The text always goes to description, even when the message becomes a web page.
		media.description = msg.getText();
		if (msg instanceof GLibWeChatMsg) {
			GLibWeChatMsg wmsg = (GLibWeChatMsg) msg;
			media.title = wmsg.getTitle();
			media.mediaObject = new WXWebpageObject(wmsg.getUrl());
			// Without an image no thumbData is set. PNG ignores the quality argument of 100, so
			// the thumbnail is lossless.
			if (wmsg.getImage() != null) {
				ByteArrayOutputStream thumb = new ByteArrayOutputStream();
				wmsg.getImage().compress(Bitmap.CompressFormat.PNG, 100, thumb);
				media.thumbData = thumb.toByteArray();
			}
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = media;
		send(req, Share, callback);
	}

	/**
	 * onSuccess means only that sendReq returned true and WeChat accepted the request; what
	 * happens inside WeChat afterwards is not reported here.
	 */
	private void send(com.tencent.mm.sdk.openapi.BaseReq req, int code, GLibSnsCallback callback) {
		if (!api.isWXAppInstalled()) {
			callback.onFail(code, "WeChat is not installed");
		} else if (api.sendReq(req)) {
			callback.onSuccess(code);
		} else {
			callback.onFail(code, "WeChat refused the request");
		}
	}
}
