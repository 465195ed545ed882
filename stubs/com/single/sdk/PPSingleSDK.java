// Stand-in for the PP store SDK (not served by any registry): init answers success; the exit
// window answers as the test sets, with no window of its own.
package com.single.sdk;

import android.app.Activity;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import sdkstub.StandIn;

public class PPSingleSDK {
	public interface OnExitListener {
		void onExit();

		void onCancel();
	}

	private static final PPSingleSDK instance = new PPSingleSDK();

	public static PPSingleSDK getInstance() {
		return instance;
	}

	public void initSingleSDK(Activity activity, SDKCallbackListener listener) {
		StandIn.record("pp.initSingleSDK");
		listener.onSuccessful(0, new Response(Response.LISTENER_TYPE_INIT));
	}

	public void showExitGameWindow(Activity activity, OnExitListener listener) {
		StandIn.record("pp.showExitGameWindow");
		if (StandIn.exitConfirmed()) {
			listener.onExit();
		} else {
			listener.onCancel();
		}
	}
}
