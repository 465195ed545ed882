package com.raldador.lib.community;

import android.os.Process;

import cn.cmgame.billing.api.GameInterface;

/**
 * The China Mobile exit dialog's answer: confirmed, the game finishes and the process ends.
 */
class CmExitCallback implements GameInterface.GameExitCallback {
	final CmExitCmd command;

	CmExitCallback(CmExitCmd command) {
		this.command = command;
	}

	/**
	 * Finishes the activity unless it is null or already finishing, then kills the process.
	 * System.exit follows in case the kill returns.
	 */
	public void onConfirmExit() {
		if (command.community.activity != null && !command.community.activity.isFinishing()) {
			command.community.activity.finish();
		}
		Process.killProcess(Process.myPid());
		System.exit(0);
	}

	/**
	 * Cancelled, the game goes on.
	 */
	public void onCancelExit() {
	}
}
