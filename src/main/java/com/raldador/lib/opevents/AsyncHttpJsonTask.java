/*
 * Performs a text HTTP request in the background and hands the response body, or null on failure,
 * to LibOpEventsBase.onAsyncHttpJsonTaskFinished.
 */
package com.raldador.lib.opevents;

public class AsyncHttpJsonTask extends AsyncHttpTask<String> {

	public AsyncHttpJsonTask(LibOpEventsBase lib) {
		super(lib);
	}
	
	public AsyncHttpJsonTask(LibOpEventsBase lib, int ctTimeout, int rdTimeout, boolean muted) {
		super(lib, ctTimeout, rdTimeout, muted);
	}

	public AsyncHttpJsonTask(LibOpEventsBase lib, boolean muted) {
		super(lib, muted);
	}
	
	@Override
	protected String doRequest() {
		// Any method other than METHOD_POST, METHOD_IMAGE included, falls back to GET.
		return method==METHOD_POST ? doPOST() : doGET();
	}
	
	@Override
	protected void requestFinished(int taskId, String jsonStr) {
		lib.onAsyncHttpJsonTaskFinished(taskId, jsonStr);
	}
	
	public void startGet(int taskId, String hostString, String paraString) {
		// paraString becomes the query string after '?', unless it is null or empty.
		start(METHOD_GET, taskId, hostString, paraString);
	}
}
