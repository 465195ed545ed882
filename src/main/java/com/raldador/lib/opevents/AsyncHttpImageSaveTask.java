/*
 * Downloads an image on a background thread and writes it to the app's private storage. It then
 * reports success as a Boolean to LibOpEventsBase.onAsyncHttpImageSavedTaskFinished. Both start
 * overloads use the image method with no query string.
 */
package com.raldador.lib.opevents;

public class AsyncHttpImageSaveTask extends AsyncHttpTask<Boolean> {

	public AsyncHttpImageSaveTask(LibOpEventsBase lib) {
		super(lib);
	}
	
	public AsyncHttpImageSaveTask(LibOpEventsBase lib, int ctTimeout, int rdTimeout, boolean muted) {
		super(lib, ctTimeout, rdTimeout, muted);
	}

	public AsyncHttpImageSaveTask(LibOpEventsBase lib, boolean muted) {
		super(lib, muted);
	}
	
	@Override
	protected void requestFinished(final int taskId, final Boolean downloaded) {
		// downloaded is false when any network or file error occurred during the copy.
		lib.onAsyncHttpImageSavedTaskFinished(taskId, downloaded);
	}
	@Override
	protected Boolean doRequest() {
		return doImageSaveInternally();
	}
	
	
	public void start(final String hostString) {
		// Uses -1 as the task id for callers that do not track one.
		this.start(METHOD_IMAGE, -1, hostString, null);
	}
	
	public void start(final int taskId, final String hostString) {
		this.start(METHOD_IMAGE, taskId, hostString, null);
	}
}
