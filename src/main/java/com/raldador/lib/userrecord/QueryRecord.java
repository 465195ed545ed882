package com.raldador.lib.userrecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the values of the player data under these keys.
 */
public class QueryRecord extends RecordBase {
	private String[] keys;

	public QueryRecord(UserInfo info) {
		super(info);
	}

	public void setKeys(String[] keys) {
		this.keys = keys;
	}

	protected String getType() {
		return "query";
	}

	/**
	 * keys must be set first; they are sent in order as a JSON array.
	 */
	protected void fill(JSONObject o) throws JSONException {
		JSONArray a = new JSONArray();
		for (String k : keys) {
			a.put(k);
		}
		o.put("keys", a);
	}
}
