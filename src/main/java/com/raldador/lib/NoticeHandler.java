/*
 * Main-thread handler that turns a notice reply into the notice view's list. On message 1 it reads
 * the JSON object in msg.obj and builds one NoticeItem per entry of its "data" array. Every item
 * gets the same fixed ARGB colour.
 */
package com.raldador.lib;

import android.os.Handler;
import android.os.Message;

import com.raldador.lib.notice.NoticeItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NoticeHandler extends Handler {

	final GLibNoticeControl control;

	NoticeHandler(GLibNoticeControl control) {
		this.control = control;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			JSONObject jo = (JSONObject) msg.obj;
			try {
				JSONArray items = jo.getJSONArray("data");
				ArrayList<NoticeItem> als = new ArrayList<NoticeItem>();
				for (int i = 0; i < items.length(); i++) {
					jo = items.getJSONObject(i);
					als.add(new NoticeItem(0xff00ff00, jo.getString("data")));
				}
				control.noticeView.setNotices(als);

				// Set only after setNotices succeeds, so a JSONException leaves lastUpdateTime at
				// its old value.
				control.lastUpdateTime = System.currentTimeMillis();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
