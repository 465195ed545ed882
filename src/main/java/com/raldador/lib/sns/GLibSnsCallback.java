package com.raldador.lib.sns;

/**
 * Told how an authorisation or a share ended; code is the request's id.
 */
public interface GLibSnsCallback {
	void onSuccess(int code);

	/**
	 * message may be an SDK or exception text, and may be null.
	 */
	void onFail(int code, String message);
}
