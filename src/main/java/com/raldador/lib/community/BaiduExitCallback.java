/*
 * SDK callback for the exit flow. On any response it finishes the community's activity if it is
 * still open, then kills the process and calls System.exit.
 */
package com.raldador.lib.community;

import android.os.Process;

import com.duoku.platform.single.callback.IDKSDKCallBack;

class BaiduExitCallback implements IDKSDKCallBack {

	final BaiduExitRunnable exitRunnable;

	BaiduExitCallback(BaiduExitRunnable exitRunnable) {
		this.exitRunnable = exitRunnable;
	}

	public void onResponse(String response) {
		if (exitRunnable.exitCmd.community.activity != null && !exitRunnable.exitCmd.community.activity.isFinishing()) {
			exitRunnable.exitCmd.community.activity.finish();
		}
		Process.killProcess(Process.myPid());
		System.exit(0);
	}

}
