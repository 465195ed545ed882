package com.raldador.lib.net;

/**
 * Told the reply to a request: its HTTP status and body, or status -1 and a null body when the
 * server couldn't be reached.
 */
public interface GLibHttpCallback {
	/**
	 * HttpSender calls this on its worker thread, so UI work must be posted to the main thread.
	 */
	void onResponse(int status, String body);
}
