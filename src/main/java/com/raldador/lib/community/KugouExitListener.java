/*
 * Given to KGPlatform.exitGame, this callback releases the SDK, finishes the Activity reached
 * through the runnable, command and community, and then ends the process.
 */
package com.raldador.lib.community;

import com.kugou.game.sdk.api.common.OnExitListener;
import com.kugou.game.sdk.api.single.KGPlatform;

class KugouExitListener implements OnExitListener {

	final KugouExitRunnable runnable;

	KugouExitListener(KugouExitRunnable runnable) {
		this.runnable = runnable;
	}

	public void exitGame() {
		// 通知SDK释放资源
		KGPlatform.release(true);
		// 结束掉Activity
		if (runnable.command.community.activity != null
				&& !runnable.command.community.activity.isFinishing()) {
			// Skipped when the Activity is null or already finishing.
			runnable.command.community.activity.finish();
		}
		// 杀掉进程
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
