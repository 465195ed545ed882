package com.raldador.lib.pay;

/**
 * The outcome of a reported activity.
 */
public interface CallResult {
	/**
	 * The number recorded for this outcome.
	 */
	int getValue();
}
