// Stand-in for Qihoo 360's game SDK (not served by any registry): a request is answered with the
// function code it asked for; no screen is shown.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import sdkstub.StandIn;

public class Matrix {
	public static void init(Activity activity) {
		StandIn.record("qihoo.init");
	}

	public static void execute(Activity activity, Intent request, IDispatcherCallback callback) {
		StandIn.record("qihoo.execute " + request.getIntExtra("function_code", 0));
		callback.onFinished("{\"function_code\":" + request.getIntExtra("function_code", 0) + "}");
	}

	public static void destroy(Activity activity) {
		StandIn.record("qihoo.destroy");
	}
}
