/*
 * UI-thread step of the exit chain: it calls bdgameExit with the community's activity and a
 * BaiduExitCallback that ends the process.
 */
package com.raldador.lib.community;

import android.util.Log;

import com.duoku.platform.single.DKPlatform;

class BaiduExitRunnable implements Runnable {

	final BaiduExitCmd exitCmd;

	BaiduExitRunnable(BaiduExitCmd exitCmd) {
		this.exitCmd = exitCmd;
	}

	@Override
	public void run() {
		Log.e("GLib", "enter exit");

		DKPlatform.getInstance().bdgameExit(exitCmd.community.activity, new BaiduExitCallback(this));
	}
}
