// Stand-in for Huizhi's analytics and app-check SDK (not served by any registry): the app check
// always refuses; uploads are noted.
package com.huizhi.asts.api;

import android.app.Activity;

import sdkstub.StandIn;

public class MobClientAgent {
	public static boolean checkApp(Activity activity) {
		StandIn.record("huizhi.checkApp");
		return false;
	}

	public static void uploadAction(Activity activity, ActionTypeEnum action, String name) {
		StandIn.record("huizhi.uploadAction " + action + " " + name);
	}

	public static void uploadCharge(Activity activity, String channel, double money) {
		StandIn.record("huizhi.uploadCharge " + channel + " " + money);
	}
}
