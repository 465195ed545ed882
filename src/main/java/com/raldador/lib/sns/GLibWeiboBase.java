/*
 * Base for microblog sharers: it keeps the application context, the OAuth info and the callback of
 * the current request, and builds a Handler that calls back into this object. Subclasses override
 * handleMessage so that results from HTTP listeners are handled on the thread that created the
 * object. readResponseBody turns an HttpResponse into a UTF-8 string, unzipping it when the
 * Content-Encoding header mentions gzip.
 */
package com.raldador.lib.sns;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public abstract class GLibWeiboBase extends GLibSnsBase implements Handler.Callback {
	/**
	 * NoError masks off the Error bit: Error | SendMessage is 0x8000002, and ANDing that with
	 * NoError gives back 2, the request id.
	 */
	public static final int NoError = 0x7FFFFFF;
	public static final int Error = 0x8000000;
	public static final int AccessTokenRequest = 1;
	public static final int SendMessage = 2;

	// widget context
	protected Context context = null;
	// 异步回调
	protected Handler handler = null;
	// 微博认证结构
	protected WeiboAuthInfo authInfo = new WeiboAuthInfo();

	protected GLibSnsCallback callback = null;

	public GLibWeiboBase(Activity activity) {
		super(activity);

		this.context = activity.getApplicationContext();
		// Uses the looper of the constructing thread and routes every message to handleMessage on
		// this object.
		this.handler = new Handler(this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The base handles nothing; subclasses override this.
		return false;
	}

	/**
	 * On an IllegalStateException or IOException the exception is swallowed and the empty initial
	 * result is returned, so callers see no separate error signal.
	 */
	protected String readResponseBody(HttpResponse httpResponse) {
		String result = "";

		try {
			HttpEntity entity = httpResponse.getEntity();

			InputStream inputStream = entity.getContent();
			ByteArrayOutputStream content = new ByteArrayOutputStream();

			// Read response into a buffered stream
			Header header = httpResponse.getFirstHeader("Content-Encoding");
			InputStream in = null;
			if (header != null
					&& header.getValue().toLowerCase(new Locale("")).indexOf(
							"gzip") > -1)
				in = new GZIPInputStream(inputStream);
			else
				in = inputStream;

			int readBytes = 0;
			byte[] sBuffer = new byte[512];

			while ((readBytes = in.read(sBuffer)) != -1)
				content.write(sBuffer, 0, readBytes);
			// Closed only when the whole body has been read; on an exception the stream is left
			// open.
			in.close();

			result = new String(content.toByteArray(), "UTF-8");
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}

		return result;
	}

	public void sendWeiboMsg(GLibWeiboMsg msg, GLibSnsCallback callback) {
	}
}
