package com.raldador.lib.sns;

import org.apache.http.HttpResponse;

/**
 * Told a request's response, or null when it failed.
 */
public interface GLibWeiboHttpListener {
	/**
	 * Called on the request's own background thread, not the main thread.
	 */
	void onHttpFinish(HttpResponse response, int requestId);
}
