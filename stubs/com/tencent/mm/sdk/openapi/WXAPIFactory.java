// Stand-in for the WeChat SDK (not served by any registry): WeChat is taken as installed; a request
// is taken or refused as sdkstub.StandIn says.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import sdkstub.StandIn;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				StandIn.record("wechat.registerApp " + id);
				// Always true here, even where WeChat's SDK would fail to register.
				return true;
			}

			// Always true; WeChat's SDK checks the device.
			public boolean isWXAppInstalled() {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				String what = req instanceof SendAuth.Req ? "auth" : "share " + ((SendMessageToWX.Req) req).message.title;
				StandIn.record("wechat.sendReq " + what);
				return StandIn.shareAccepted();
			}
		};
	}
}
