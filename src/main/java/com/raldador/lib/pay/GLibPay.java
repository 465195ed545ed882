package com.raldador.lib.pay;

import android.content.Intent;

/**
 * A pay back-end: one billing SDK, driven by GLib through the activity's lifecycle.
 */
public interface GLibPay {
	/**
	 * Called in step with the activity's lifecycle; every back-end here leaves them empty.
	 */
	void onCreate();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	/** The carrier code the back-end reports: 255 China Mobile, 0xFF0000 China Telecom, 0 other. */
	int getOper();

	/**
	 * A display name for the back-end.
	 */
	String getName();

	GLibPayInfo getA5PayInfo(int index);

	/** Pays fee point index; the callback is told 1 paid, 0 failed or 2 cancelled. */
	void pay(int index, GLibPayCallback callback);
}
