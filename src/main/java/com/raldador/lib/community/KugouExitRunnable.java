/*
 * Runs on the UI thread and calls KGPlatform.exitGame for the community's Activity, passing a
 * KugouExitListener bound to this runnable.
 */
package com.raldador.lib.community;

import android.util.Log;

import com.kugou.game.sdk.api.single.KGPlatform;

class KugouExitRunnable implements Runnable{
	final KugouExitCmd command;
	
	KugouExitRunnable(KugouExitCmd command) {
		this.command = command;
	}
	
	@Override
	public void run() {
		Log.e("GLib:KGPlatform", "enter exit");
		KGPlatform.exitGame(command.community.activity,new KugouExitListener(this));
	}
}
