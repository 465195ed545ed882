package com.raldador.lib.community;

import android.os.Process;

import com.single.sdk.PPSingleSDK;

/**
 * The PP exit window's answer: confirmed, the game finishes and the process ends.
 */
class PpExitListener implements PPSingleSDK.OnExitListener {
	final PpExitRunnable runnable;

	PpExitListener(PpExitRunnable runnable) {
		this.runnable = runnable;
	}

	public void onExit() {
		if (runnable.command.community.activity != null && !runnable.command.community.activity.isFinishing()) {
			runnable.command.community.activity.finish();
		}
		Process.killProcess(Process.myPid());
		System.exit(0);
	}

	public void onCancel() {
	}
}
