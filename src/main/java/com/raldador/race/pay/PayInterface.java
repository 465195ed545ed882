package com.raldador.race.pay;

import android.app.Activity;

/**
 * A way the game is paid: one billing SDK, or GLib, as RaldadorPay drives it.
 */
public interface PayInterface {
	/**
	 * The callback is told how the purchase ended, with this same fee index.
	 */
	void pay(int feeIndex, RaldaDorPayCallback callback);

	void onStart();

	void onResume();

	void onStop();

	void onPause();

	void onDestroy();

	boolean hasMoreGame();

	void moreGame();

	boolean hasExit();

	void exit();

	String getAbout();

	/** 0 China Mobile, 1 China Unicom, 2 China Telecom, 3 other. */
	int getPayType();

	void setActivity(Activity activity);
}
