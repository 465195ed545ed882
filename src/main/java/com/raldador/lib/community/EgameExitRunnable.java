/*
 * Runs on the UI thread and starts the EgamePay exit flow for the community's Activity, handing it
 * an EgameExitListener bound to this runnable.
 */
package com.raldador.lib.community;

import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;

class EgameExitRunnable implements Runnable{
	final EgameExitCmd command;
	
	EgameExitRunnable(EgameExitCmd command) {
		this.command = command;
	}
	
	@Override
	public void run() {
		Log.e("GLib", "exitGame enter ");
		EgamePay.exit(command.community.activity, new EgameExitListener(this));
		Log.e("GLib", "exitGame over");
	}
}
