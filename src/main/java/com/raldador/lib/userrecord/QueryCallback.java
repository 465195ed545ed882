/*
 * Turns an HTTP reply into a map. Success needs status 200 and a code of 0, and every entry under
 * data is copied as a string. With no callback the reply is ignored. With any other status the
 * callback gets false and an empty map.
 */
package com.raldador.lib.userrecord;

import com.raldador.lib.net.GLibHttpCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads a query's reply, {"code":0,"data":{key:value,...}}, and tells the caller's callback.
 */
public class QueryCallback implements GLibHttpCallback {
	private final UserRecordManager manager;
	private final GLibUserRecordCB callback;

	public QueryCallback(UserRecordManager manager, GLibUserRecordCB callback) {
		this.manager = manager;
		this.callback = callback;
	}

	public void onResponse(int status, String body) {
		if (callback == null) {
			return;
		}
		Map<String, String> data = new HashMap<String, String>();
		boolean success = false;
		try {
			if (status == 200) {
				JSONObject reply = new JSONObject(body);
				// A missing code counts as -1 and fails. Example: {"code":0} with no data succeeds
				// with an empty map.
				success = reply.optInt("code", -1) == 0;
				JSONObject values = reply.optJSONObject("data");
				if (values != null) {
					for (Iterator<String> it = values.keys(); it.hasNext();) {
						String key = it.next();
						data.put(key, values.getString(key));
					}
				}
			}
		} catch (Exception e) {
			// A malformed body makes success false; any entries already copied stay in the map.
			success = false;
		}
		callback.onDataReceived(success, data);
	}
}
