/*
 * Callback passed to bdgameInit by BaiduCommunity.initGame. On a response it only logs the
 * returned data and the community's activity.
 */
package com.raldador.lib.community;

import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;

class BaiduInitCallback implements IDKSDKCallBack {

	final BaiduCommunity community;

	BaiduInitCallback(BaiduCommunity community) {
		this.community = community;
	}

	@Override
	public void onResponse(String data) {
		Log.d("A5BaiduPay", "bggameInit success" + data);
		Log.d("A5BaiduPay", "activity" + community.activity + "");
	}

}
