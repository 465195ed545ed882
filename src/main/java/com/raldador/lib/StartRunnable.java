/*
 * Runnable whose run simply calls startGame on the given start activity.
 */
package com.raldador.lib;

class StartRunnable implements Runnable {

	final GLibStartActivity activity;

	StartRunnable(GLibStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startGame();
	}
}
