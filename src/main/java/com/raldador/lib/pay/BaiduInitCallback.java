package com.raldador.lib.pay;

import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;

import org.json.JSONObject;

/**
 * The Duoku SDK's init answer: once it is done (function_code 5001), the Baidu game is set up.
 */
class BaiduInitCallback implements IDKSDKCallBack {
	/**
	 * The callback is only given the owner to call initBdGame on it.
	 */
	final BaiduPay owner;

	BaiduInitCallback(BaiduPay owner) {
		this.owner = owner;
	}

	public void onResponse(String response) {
		Log.d("A5BaiduPay", response);
		try {
			// Any other function_code, or a reply without an int function_code, leaves the Baidu
			// game uninitialised; the error is only printed.
			if (new JSONObject(response).getInt("function_code") == 5001) {
				owner.initBdGame();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
