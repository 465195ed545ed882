package com.raldador.lib.userrecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A start of the game; firstRun is set on the first start of an install.
 */
public class FirstRunRecord extends RecordBase {
	/**
	 * False unless set, so a record sent without setFirstRun reports a repeat start.
	 */
	private boolean firstRun;

	public FirstRunRecord(UserInfo info) {
		super(info);
	}

	public void setFirstRun(boolean firstRun) {
		this.firstRun = firstRun;
	}

	protected String getType() {
		return "firstRun";
	}

	protected void fill(JSONObject o) throws JSONException {
		o.put("firstRun", firstRun);
	}
}
