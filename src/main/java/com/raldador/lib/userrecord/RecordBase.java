package com.raldador.lib.userrecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user record: its type, the sender's info and its own fields, sent as a JSON body.
 */
public abstract class RecordBase {
	private final UserInfo info;

	protected RecordBase(UserInfo info) {
		this.info = info;
	}

	protected abstract String getType();

	protected abstract void fill(JSONObject o) throws JSONException;

	/**
	 * type goes in first, then the sender's info, then the record's own fields, so a later key of
	 * the same name overwrites an earlier one.
	 */
	public String getBody() {
		JSONObject o = new JSONObject();
		try {
			o.put("type", getType());
			info.fill(o);
			fill(o);
		} catch (JSONException e) {
			// Turned unchecked so getBody need not declare JSONException.
			throw new IllegalStateException(e);
		}
		return o.toString();
	}
}
