package com.raldador.lib.sns;

/**
 * Told where an authorisation page led: the redirect with its parameters, or cancelled.
 */
public interface GLibWebViewListener {
	/**
	 * url is the full redirect, query string included.
	 */
	void onComplete(String url);

	void onCancel();
}
