// Stand-in for the game's user-record server (the game's own, not rebuilt here): it keeps every
// record it is sent, and each player's data, and answers queries from what it keeps.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserRecordServer extends LocalServer {
	private final List<JSONObject> records = new ArrayList<JSONObject>();
	private final Map<String, JSONObject> data = new HashMap<String, JSONObject>();

	@Override
	protected synchronized String answer(URI uri, String body) throws Exception {
		JSONObject record = new JSONObject(body);
		records.add(record);
		String user = record.getString("gameId") + "/" + record.getString("userId");
		JSONObject kept = data.get(user);
		if (kept == null) {
			kept = new JSONObject();
			data.put(user, kept);
		}
		JSONObject reply = new JSONObject().put("code", 0);
		String type = record.getString("type");
		if (type.equals("data")) {
			JSONObject content = record.getJSONObject("content");
			for (Iterator<String> keys = content.keys(); keys.hasNext();) {
				String key = keys.next();
				kept.put(key, content.get(key));
			}
		} else if (type.equals("query")) {
			JSONArray keys = record.getJSONArray("keys");
			JSONObject values = new JSONObject();
			for (int i = 0; i < keys.length(); i++) {
				if (kept.has(keys.getString(i))) {
					values.put(keys.getString(i), kept.get(keys.getString(i)));
				}
			}
			reply.put("data", values);
		}
		notifyAll();
		return reply.toString();
	}

	/** The records received so far, of this type. */
	public synchronized List<JSONObject> records(String type) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject r : records) {
			if (r.optString("type").equals(type)) {
				list.add(r);
			}
		}
		return list;
	}

	/** Waits up to timeoutMs until count records of this type have come; returns them. */
	public synchronized List<JSONObject> await(String type, int count, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (records(type).size() < count && System.currentTimeMillis() < end) {
			wait(Math.max(1, end - System.currentTimeMillis()));
		}
		return records(type);
	}
}
