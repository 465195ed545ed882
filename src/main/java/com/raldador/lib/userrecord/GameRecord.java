/*
 * Carries a level's outcome fields, set one by one, and writes each under its own name into a
 * record of type game. Unset fields go out as their defaults, false or 0. An unset level is left
 * out, because JSONObject.put drops a key whose value is null.
 */
package com.raldador.lib.userrecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A level's result.
 */
public class GameRecord extends RecordBase {
	private boolean merFailed;
	private boolean active;
	private int guan;
	private String level;
	private int result;
	private byte payType;

	public GameRecord(UserInfo info) {
		super(info);
	}

	public void setMerFailed(boolean merFailed) {
		this.merFailed = merFailed;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setGuan(int guan) {
		this.guan = guan;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setPayType(byte payType) {
		this.payType = payType;
	}

	protected String getType() {
		return "game";
	}

	protected void fill(JSONObject o) throws JSONException {
		o.put("merFailed", merFailed);
		o.put("active", active);
		o.put("guan", guan);
		o.put("level", level);
		o.put("result", result);
		o.put("payType", payType);
	}
}
