// Stand-in for OP's billing statistics SDK (not served by any registry): it notes what it is told.
package com.op.opglobalinterface;

import android.app.Activity;

import sdkstub.StandIn;

public class OPGlobalInterface {
	public static void opBilling(String type, String game, String fee, boolean paid) {
		StandIn.record("op.opBilling " + fee + " " + paid);
	}

	public static void opBillingServerStart(Activity activity) {
		StandIn.record("op.opBillingServerStart");
	}
}
