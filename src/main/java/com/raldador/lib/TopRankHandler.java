/*
 * Main-thread handler that fills the rank activity's list and paging buttons. Message 4 carries a
 * JSON page of ranks, and message 1 replaces the list with a single failure row. Each row is a map
 * with ItemID, ItemName and ItemValue keys, and the activity's adapter is notified after each
 * change.
 */
package com.raldador.lib;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TopRankHandler extends Handler {

	final GLibTopActivity activity;

	TopRankHandler(GLibTopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		JSONObject jo = null;
		JSONArray items = null;
		HashMap<String, String> item = null;
		switch (msg.what) {
		case 1:
			activity.rankList.clear();
			item = new HashMap<String, String>();
			item.put("ItemID", "");
			item.put("ItemName", "刷新失败，请稍后重试.");
			item.put("ItemValue", "");
			activity.rankList.add(item);
			activity.rankAdapter.notifyDataSetChanged();
			break;
		case 4:
			jo = (JSONObject) msg.obj;
			try {
				items = jo.getJSONArray("data");
				int count = jo.getInt("count");

				// Ceiling division: a count of 25 with pageSize 10 gives 2 + 1 = 3 pages, while a
				// count of 20 gives exactly 2.
				activity.pageCount = count / activity.pageSize + (count % activity.pageSize > 0 ? 1 : 0);

				activity.rankList.clear();
				for (int i = 0; i < items.length(); i++) {
					jo = items.getJSONObject(i);
					item = new HashMap<String, String>();
					item.put("ItemID", "" + jo.getInt("top"));
					item.put("ItemName", jo.getString("nick"));
					item.put("ItemValue", "" + jo.getLong("data"));

					activity.rankList.add(item);
				}
				// An empty data array still shows one placeholder row, so the list is never left
				// blank.
				if (activity.rankList.size() <= 0) {
					item = new HashMap<String, String>();
					item.put("ItemID", "");
					item.put("ItemName", "暂无内容");
					item.put("ItemValue", "");
					activity.rankList.add(item);
				}
				activity.rankAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				// A parse failure queues message 1 on the activity's handler, which shows the
				// failure row on a later pass.
				activity.handler.sendEmptyMessage(1);
			}
			break;
		}
		// Refreshed for every message; pageCount keeps its old value when parsing failed before it
		// was set.
		activity.prevButton.setEnabled(activity.currentPage > 1);
		activity.nextButton.setEnabled(activity.currentPage < activity.pageCount);
		super.handleMessage(msg);
	}
}
