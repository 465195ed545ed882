// Stand-in for the service check that China Telecom's Egame SDK ships (not served by any registry).
package cn.play.dserv;

import android.app.Activity;

import sdkstub.StandIn;

public class CheckTool {
	public static void init(Activity activity) {
		StandIn.record("checktool.init");
	}
}
