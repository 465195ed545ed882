/*
 * Callback given to DKPlatform init. It parses each response as JSON and starts game init only for
 * function code 5001; other codes are ignored.
 */
package com.raldador.lib.community;

import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;

import org.json.JSONObject;

class BaiduPayCallback implements IDKSDKCallBack {

	final BaiduCommunity community;

	BaiduPayCallback(BaiduCommunity community) {
		this.community = community;
	}

	public void onResponse(String response) {
		Log.d("A5BaiduPay", response);
		try {
			JSONObject json = new JSONObject(response);
			int functionCode = json.getInt("function_code");
			if (functionCode == 5001) {// 初始化
				community.initGame();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
