package com.raldador.race.pay;

/**
 * Told how the purchase of fee point feeIndex ended.
 */
public interface RaldaDorPayCallback {
	/**
	 * Called when the purchase of feeIndex went through; onFaild is called when it did not.
	 */
	void onSuccess(int feeIndex);

	void onFaild(int feeIndex);
}
