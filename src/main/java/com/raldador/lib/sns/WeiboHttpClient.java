/*
 * Both request forms end in post. post starts a new thread per call, writes the entity as a POST
 * body with its content type, and reads the whole reply into memory. It then wraps the status,
 * message, body and Content-Encoding in a BasicHttpResponse. The listener hears null on any
 * exception. It is called on the worker thread, or on the caller's thread when the form can't be
 * encoded.
 */
package com.raldador.lib.sns;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

/**
 * POSTs to the Weibo APIs on a background thread and hands the response to the listener, or null
 * when the request failed. The system property glib.weibo.server (e.g. http://127.0.0.1:18394),
 * when set, takes the place of the scheme, host and port of every address.
 */
public class WeiboHttpClient {
	public static final String SERVER_SETTING = "glib.weibo.server";

	public static void request(String url, HttpEntity entity, GLibWeiboHttpListener listener, int requestId) {
		post(url, entity, listener, requestId);
	}

	public static void request(String url, List<NameValuePair> params, GLibWeiboHttpListener listener, int requestId) {
		try {
			post(url, new UrlEncodedFormEntity(params, "UTF-8"), listener, requestId);
		} catch (Exception e) {
			listener.onHttpFinish(null, requestId);
		}
	}

	static String address(String url) {
		String server = System.getProperty(SERVER_SETTING);
		if (server == null || server.length() == 0) {
			return url;
		}
		int path = url.indexOf('/', url.indexOf("://") + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}

	private static void post(final String url, final HttpEntity entity, final GLibWeiboHttpListener listener,
			final int requestId) {
		new Thread("WeiboHttpClient") {
			@Override
			public void run() {
				HttpResponse response = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(address(url)).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
					OutputStream out = conn.getOutputStream();
					entity.writeTo(out);
					out.close();
					int status = conn.getResponseCode();
					// A status of 400 or more reads the error stream, so the listener still gets
					// the server's error body. A null stream leaves the body empty.
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					// read returns -1 at end of stream, which ends the loop.
					for (int n; in != null && (n = in.read(buf)) > 0;) {
						body.write(buf, 0, n);
					}
					response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, conn.getResponseMessage());
					response.setEntity(new ByteArrayEntity(body.toByteArray()));
					if (conn.getContentEncoding() != null) {
						response.setHeader("Content-Encoding", conn.getContentEncoding());
					}
					conn.disconnect();
				} catch (Exception e) {
					// Timeouts (15 s each for connect and read), I/O errors and bad URLs all end
					// here and become a null response.
					Log.e("WeiboHttpClient", "request failed: " + url, e);
					response = null;
				}
				listener.onHttpFinish(response, requestId);
			}
		}.start();
	}
}
