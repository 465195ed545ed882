/*
 * Fetches a URL on a background thread and decodes the body into a Bitmap. It then passes the
 * bitmap and the task id to LibOpEventsBase.onAsyncHttpImageTaskFinished on the UI thread. The
 * bitmap is null when the request fails or the data is not an image.
 */
package com.raldador.lib.opevents;

import android.graphics.Bitmap;

public class AsyncHttpImageTask extends AsyncHttpTask<Bitmap> {

	public AsyncHttpImageTask(LibOpEventsBase lib) {
		super(lib);
	}
	
	public AsyncHttpImageTask(LibOpEventsBase lib, int ctTimeout, int rdTimeout, boolean muted) {
		super(lib, ctTimeout, rdTimeout, muted);
	}

	public AsyncHttpImageTask(LibOpEventsBase lib, boolean muted) {
		super(lib, muted);
	}
	
	@Override
	protected void requestFinished(final int taskId, final Bitmap image) {
		lib.onAsyncHttpImageTaskFinished(taskId, image);
	}
	@Override
	protected Bitmap doRequest() {
		return doImage();
	}
	
	
	public void start(final String hostString) {
		// Uses -1 as the task id for callers that do not track one.
		this.start(METHOD_IMAGE, -1, hostString, null);
	}
	
	public void start(final int taskId, final String hostString) {
		this.start(METHOD_IMAGE, taskId, hostString, null);
	}
}
