/*
 * Sends the content map as a nested JSON object under content, after the type data and the
 * UserInfo fields that RecordBase writes.
 */
package com.raldador.lib.userrecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Player data to keep on the server.
 */
public class DataRecord extends RecordBase {
	private Map<String, String> content;

	public DataRecord(UserInfo info) {
		super(info);
	}

	public void setContent(Map<String, String> content) {
		this.content = content;
	}

	protected String getType() {
		return "data";
	}

	protected void fill(JSONObject o) throws JSONException {
		o.put("content", new JSONObject(content));
	}
}
