/*
 * POSTs JSON bodies on one daemon thread per sender, taking requests from a bounded queue in the
 * order they were sent. send only offers a request to the queue and returns at once. The worker
 * then posts each request and calls its callback on the worker thread, with the status and body,
 * or with -1 and null when any step threw. shutdown interrupts the worker and empties the queue.
 */
package com.raldador.lib.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * POSTs request bodies, in order, on a worker thread; a callback given with a request is told
 * its reply on that thread.
 */
public class HttpSender {
	private static final int TIMEOUT = 10000;

	private static class Request {
		final String url;
		final String body;
		final GLibHttpCallback callback;

		Request(String url, String body, GLibHttpCallback callback) {
			this.url = url;
			this.body = body;
			this.callback = callback;
		}
	}

	private final BlockingQueue<Request> queue;
	private final Thread worker;

	/** capacity: how many requests may wait; more are dropped. */
	public HttpSender(int capacity) {
		queue = new ArrayBlockingQueue<Request>(capacity);
		worker = new Thread("GLibHttpSender") {
			@Override
			public void run() {
				try {
					while (true) {
						post(queue.take());
					}
				} catch (InterruptedException e) {
					// shut down
				}
			}
		};
		worker.setDaemon(true);
		worker.start();
	}

	public void send(String url, String body, GLibHttpCallback callback, boolean loginGLibNetwork) {
		// offer never blocks: with capacity 4 and four requests already waiting, the next one is
		// dropped and its callback is never called.
		if (!queue.offer(new Request(url, body, callback))) {
			Log.e("HttpSender", "queue full, dropped: " + body);
		}
	}

	public void shutdown() {
		worker.interrupt();
		queue.clear();
	}

	private static void post(Request r) {
		int status = -1;
		String reply = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(r.url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(r.body.getBytes("UTF-8"));
			out.close();
			status = conn.getResponseCode();
			// A status of 400 or above reads the error stream, so the callback gets the server's
			// error body with that status; a null stream leaves the reply as an empty string.
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			if (in != null) {
				byte[] b = new byte[4096];
				for (int n; (n = in.read(b)) > 0;) {
					buf.write(b, 0, n);
				}
				in.close();
			}
			reply = buf.toString("UTF-8");
			conn.disconnect();
		} catch (Exception e) {
			Log.e("HttpSender", "post failed: " + r.url, e);
			// Any failure, even one after the status was read, resets the result to -1 and null.
			status = -1;
			reply = null;
		}
		if (r.callback != null) {
			r.callback.onResponse(status, reply);
		}
	}
}
