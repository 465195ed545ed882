// Stand-in for the Baidu store SDK (not served by any registry; GLib names it without an import, so
// it stands in GLib's package): its exit answers as sdkstub.StandIn says, with no dialog.
package com.raldador.lib;

import android.app.Activity;

import sdkstub.StandIn;

public class BaiduGameSDK {
	private static final BaiduGameSDK instance = new BaiduGameSDK();

	public static BaiduGameSDK getInstance() {
		return instance;
	}

	public void exit(Activity activity, ExitListener listener) {
		StandIn.record("baidugame.exit");
		if (StandIn.exitConfirmed()) {
			listener.onExit();
		} else {
			listener.onContinueGame();
		}
	}
}
