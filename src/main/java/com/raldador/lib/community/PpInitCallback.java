/*
 * Receives the PPSingleSDK callbacks registered at init and only writes log lines; no state in the
 * community changes.
 */
package com.raldador.lib.community;

import android.util.Log;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

class PpInitCallback implements SDKCallbackListener{
	final PpCommunity community;
	
	PpInitCallback(PpCommunity community) {
		this.community = community;
	}

	@Override
	public void onErrorResponse(SDKError error) {
		Log.e("GLib", "pp初始化失败");
	}

	@Override
	public void onSuccessful(int code, Response response) {
		int type = response.getType();
		// Any response type other than the two cases below falls through the switch with no log
		// entry.
		switch (type) {
		// init succeeded
		case 100:
			Log.e("GLib", "ppSDK did init successfully");
			break;
			
		// exit succeeded
		case 102:
			Log.e("GLib", "ppSDK did exit successfully");
			break;
		}
	}
}
