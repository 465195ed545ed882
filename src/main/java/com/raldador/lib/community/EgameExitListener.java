package com.raldador.lib.community;

import android.os.Process;

/**
 * The Egame exit dialog's answer: confirmed, the game finishes and the process ends.
 */
class EgameExitListener implements cn.egame.terminal.paysdk.EgameExitListener {
	final EgameExitRunnable runnable;

	EgameExitListener(EgameExitRunnable runnable) {
		this.runnable = runnable;
	}

	/**
	 * Finishes the activity unless it is null or already finishing, then kills the process.
	 * System.exit follows in case the kill returns.
	 */
	public void exit() {
		if (runnable.command.community.activity != null && !runnable.command.community.activity.isFinishing()) {
			runnable.command.community.activity.finish();
		}
		Process.killProcess(Process.myPid());
		System.exit(0);
	}

	/**
	 * Cancelled, the game goes on.
	 */
	public void cancel() {
	}
}
