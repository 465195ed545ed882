/*
 * On the UI thread, asks PPSingleSDK to show its exit-game window for the community's Activity,
 * with a PpExitListener bound to this runnable.
 */
package com.raldador.lib.community;

import android.util.Log;

import com.single.sdk.PPSingleSDK;

class PpExitRunnable implements Runnable{
	final PpExitCmd command;
	
	PpExitRunnable(PpExitCmd command) {
		this.command = command;
	}
	
	@Override
	public void run() {
		Log.e("GLib:PPSingleSDK", "enter exit");
		PPSingleSDK.getInstance().showExitGameWindow(command.community.activity, new PpExitListener(this));
	}
}
