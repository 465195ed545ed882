package com.raldador.lib.pay;

/**
 * Told how a payment ended: 1 paid, 0 or 3 failed, 2 cancelled or refused.
 */
public interface GLibPayCallback {
	/**
	 * index is the fee point given to pay, so one callback can tell payments apart.
	 */
	void onPayResult(int status, int index);
}
