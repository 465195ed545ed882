/*
 * Base class for the library's one-shot HTTP jobs built on AsyncTask. A caller builds a subclass
 * and may set a dialog or message, then calls start. start stores the method, id, host and
 * parameters and executes the task. onPreExecute shows a blocking spinner unless the task is
 * muted. doInBackground runs the subclass's doRequest, which uses one of the shared GET, POST,
 * image or image-save helpers. onPostExecute dismisses the dialog and calls requestFinished with
 * the stored id. Each helper catches its own exceptions and returns null or false, so a failure
 * reaches the subclass as missing data.
 */
package com.raldador.lib.opevents;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

abstract class AsyncHttpTask<T> extends AsyncTask<Void, Void, T> {
	protected LibOpEventsBase lib;
	protected ProgressDialog progressDialog;
	protected String progressMsg;
	/**
	 * Set by start and passed back unchanged to requestFinished, so a caller can tell results
	 * apart.
	 */
	protected int taskId;
	protected String hostString;
	protected String paraString;
	/**
	 * Holds one of METHOD_GET, METHOD_POST or METHOD_IMAGE; subclasses read it to choose a helper.
	 */
	protected int method; 
	protected int connectTimeout;
	protected int readTimeout;
	/**
	 * When true, onPreExecute creates and shows no dialog, but a dialog supplied through
	 * setProgressDialog is still dismissed after the request.
	 */
	protected boolean muted;
	
 	protected final static String HTTP_CONNECTING = "网络连接中，请稍候...";
 	
 	static final int METHOD_GET = 0;
 	static final int METHOD_POST = 1;
 	static final int METHOD_IMAGE = 2;
 	
 	/**
 	 * Values are in milliseconds, as HttpURLConnection expects: 10 s to connect and 15 s for
 	 * reads.
 	 */
 	static final int CONNECT_TIMEOUT = 10000;
 	static final int READ_TIMEOUT = 15000;
	
	AsyncHttpTask(LibOpEventsBase lib) {
		this(lib, CONNECT_TIMEOUT, READ_TIMEOUT, false);
	}
	
	AsyncHttpTask(LibOpEventsBase lib, int ctTimeout, int rdTimeout, boolean muted) {
		this.lib = lib;
		this.connectTimeout = ctTimeout;
		this.readTimeout = rdTimeout;
		this.muted = muted;
		progressMsg = HTTP_CONNECTING;
	}

	AsyncHttpTask(LibOpEventsBase lib, boolean muted) {
		this(lib, CONNECT_TIMEOUT, READ_TIMEOUT, muted);
	}
	
	private String makeURL() {
		String url = hostString;
		// The query is appended only when parameters are present, so host "h/x" with "a=1" gives
		// "h/x?a=1", while null or "" leaves the host unchanged.
		if (paraString != null && !paraString.isEmpty()) {
			url += "?" + paraString;
		}
		return url;
	}
	
	protected String doGET() {
		try {
			final String url = makeURL();
			lib.log("Request GET url = " + url);
			
			URL realUrl = new URL(url);
			HttpURLConnection con = (HttpURLConnection) realUrl.openConnection();
			con.setReadTimeout(readTimeout);
			con.setConnectTimeout(connectTimeout);
			con.setRequestMethod("GET");
			
			con.connect();
			int responseCode = con.getResponseCode();
			String result = null;
			// Only a 200 response yields a body; any other code is logged and null is returned.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				StringBuilder sb = new StringBuilder();
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
					String line = null;
					while ((line = reader.readLine()) != null) {
						// readLine strips line breaks, so a body of several lines comes back
						// joined into one line.
						sb.append(line);
					}
				}
				result = sb.toString();
			} else {
				lib.log("http GET failed ... " + responseCode);
			}
			con.disconnect();	
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected String doPOST() {
		try {
			// POST carries the parameters in the body, so the URL is the bare host without
			// makeURL's query string.
			URL realUrl = new URL(hostString);
			HttpURLConnection con = (HttpURLConnection) realUrl.openConnection();
			con.setReadTimeout(readTimeout);
			con.setConnectTimeout(connectTimeout);
			con.setRequestMethod("POST");
			con.setDoInput(true);
			con.setDoOutput(true);
			// paraString is written unchanged as UTF-8, so it must already be form-encoded
			// key=value pairs.
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			
			con.connect();
			
			OutputStream os = con.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
				new OutputStreamWriter(os, "UTF-8"));
			
			writer.write(paraString);
			writer.flush();
			// The writer and stream are closed before getResponseCode, so the whole body is sent
			// before the response is read.
			writer.close();
			os.close();
			
			int responseCode = con.getResponseCode();			
			String result = null;
			if (responseCode == HttpURLConnection.HTTP_OK) {
				StringBuilder sb = new StringBuilder();
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
				}
				result = sb.toString();
			} else {
				lib.log("http POST failed ... " + responseCode);
			}
			con.disconnect();	
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected Bitmap doImage() {
		try {
			// Uses a plain URLConnection with no status check; decodeStream returns null for data
			// that is not an image, and any exception also yields null.
			URL realUrl = new URL(makeURL());
			URLConnection conn = realUrl.openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
	
			try (InputStream inputStream = conn.getInputStream()) {
				return BitmapFactory.decodeStream(inputStream);
			}
		} catch(Exception ee) {
			ee.printStackTrace();
		}
		return null;
	}
	
	protected boolean doImageSaveInternally() {
		try {
			final String url = makeURL();
			URL realUrl = new URL(makeURL());
			URLConnection conn = realUrl.openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
	
			try (InputStream is = conn.getInputStream();
					//save to file
					FileOutputStream fos = lib.activity.openFileOutput(LibOpEventsBase.getImageFileNameFromURL(url), Context.MODE_PRIVATE)) {
				// Copies in 1 KB chunks until read returns -1; true is returned only after both
				// streams close without an exception.
				byte[] buffer = new byte[1024];
			    int read;
			    while ((read = is.read(buffer)) != -1) {
			        fos.write(buffer, 0, read);
			    }
			}
		    return true;
		} catch(Exception ee) {
			ee.printStackTrace();
		}
		return false;
	}
	
	protected abstract T doRequest();
	
	protected abstract void requestFinished(final int taskId, final T data);
	
	
	public void setProgressDialog(ProgressDialog pDialog) {
		this.progressDialog = pDialog;
	}
	
	public void setProgressMessage(String msg) {
		this.progressMsg = msg;
	}

    @Override    
    protected void onPreExecute() {
		if (!muted) {
		    // A dialog is built only when none was supplied. It is an indeterminate spinner on
		    // lib.activity that cannot be cancelled, so the user cannot dismiss it while the
		    // request runs.
		    if (progressDialog == null) {
				progressDialog = new ProgressDialog(lib.activity);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(progressMsg);
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
		    }
		    if (progressDialog != null) {
			    progressDialog.show();	    
		    }
		}
    }
    
    @Override
    protected T doInBackground(Void... params) {
    	return doRequest();
    }
    
    @Override
    protected void onPostExecute(T data) {
		// Runs on the UI thread after doInBackground, and the dialog is dismissed before the
		// subclass callback runs.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
    	requestFinished(taskId, data);
    } 
    
	/**
	 * The fields are assigned before execute() so that doInBackground sees them. An AsyncTask can
	 * execute only once, so a second start on the same object throws IllegalStateException.
	 */
	public void start(final int method, final int taskId, final String hostString, final String paraString) {
		this.method = method;
		this.taskId = taskId;
		this.hostString = hostString;
		this.paraString = paraString;
		this.execute();
	}
}
