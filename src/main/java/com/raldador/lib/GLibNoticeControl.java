package com.raldador.lib;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.raldador.lib.net.GLibHttpCallback;
import com.raldador.lib.net.HttpSender;
import com.raldador.lib.notice.NoticeView;

import org.json.JSONObject;

/**
 * The notice line: it fetches the notices from the notice server (the string resource
 * glib_notice_url) and shows them in its view; Destroy releases it.
 */
public class GLibNoticeControl {
	private static GLibNoticeControl current;
	/**
	 * Static, so it is shared by every control and outlives any one of them.
	 */
	private static final HttpSender sender = new HttpSender(4);

	NoticeView noticeView;
	long lastUpdateTime = 0;
	private final NoticeHandler handler;

	public GLibNoticeControl(Activity activity) {
		// Only one control is live at a time; a new one releases the one before it.
		Destroy();
		current = this;
		noticeView = new NoticeView(activity);
		handler = new NoticeHandler(this);
		// Looked up by name, so a build without the resource skips the fetch instead of failing;
		// id 0 means not found.
		int id = activity.getResources().getIdentifier("glib_notice_url", "string", activity.getPackageName());
		final String url = id == 0 ? null : activity.getString(id);
		if (url != null && url.length() > 0) {
			sender.send(url, "{}", new GLibHttpCallback() {
				public void onResponse(int status, String reply) {
					try {
						// Handed to the handler rather than used here. A reply that isn't JSON is
						// only logged.
						handler.obtainMessage(1, new JSONObject(reply)).sendToTarget();
					} catch (Exception e) {
						Log.e("GLibNotice", "notices not fetched: " + e);
					}
				}
			}, false);
		}
	}

	public NoticeView getNoticeView() {
		return noticeView;
	}

	/** Stops the notices and takes their view off the screen. */
	public static void Destroy() {
		GLibNoticeControl control = current;
		current = null;
		if (control == null) {
			return;
		}
		// Drops pending notice messages so none reach a released control.
		control.handler.removeCallbacksAndMessages(null);
		// The view is removed only when it sits in a ViewGroup.
		if (control.noticeView.getParent() instanceof ViewGroup) {
			((ViewGroup) control.noticeView.getParent()).removeView(control.noticeView);
		}
	}
}
