package com.raldador.lib;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.raldador.lib.notice.NoticeView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The notice line: it fetches the notices from the notice server (the string resource
 * glib_notice_url) and shows them in its view; Destroy releases it.
 */
public class GLibNoticeControl {
	private static GLibNoticeControl current;

	NoticeView noticeView;
	long lastUpdateTime = 0;
	private final NoticeHandler handler;
	private Thread fetch;

	public GLibNoticeControl(Activity activity) {
		Destroy();
		current = this;
		noticeView = new NoticeView(activity);
		handler = new NoticeHandler(this);
		int id = activity.getResources().getIdentifier("glib_notice_url", "string", activity.getPackageName());
		final String url = id == 0 ? null : activity.getString(id);
		if (url != null && url.length() > 0) {
			fetch = new Thread("GLibNotice") {
				@Override
				public void run() {
					try {
						handler.obtainMessage(1, new JSONObject(get(url))).sendToTarget();
					} catch (Exception e) {
						Log.e("GLibNotice", "notices not fetched: " + e);
					}
				}
			};
			fetch.start();
		}
	}

	public NoticeView getNoticeView() {
		return noticeView;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	private static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return body.toString("UTF-8");
	}

	/** Stops the notices and takes their view off the screen. */
	public static void Destroy() {
		GLibNoticeControl control = current;
		current = null;
		if (control == null) {
			return;
		}
		if (control.fetch != null) {
			control.fetch.interrupt();
		}
		control.handler.removeCallbacksAndMessages(null);
		if (control.noticeView.getParent() instanceof ViewGroup) {
			((ViewGroup) control.noticeView.getParent()).removeView(control.noticeView);
		}
	}
}
