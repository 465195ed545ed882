/*
 * Logs the Baidu game SDK's init response under the A5BaiduPay tag; the owner passed in is not
 * kept.
 */
package com.raldador.lib.pay;

import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;

/**
 * The Baidu game's init answer, logged.
 */
class BdGameInitCallback implements IDKSDKCallBack {
	BdGameInitCallback(BaiduPay owner) {
	}

	public void onResponse(String data) {
		Log.d("A5BaiduPay", "bdgameInit: " + data);
	}
}
