/*
 * Holds the sender's fields, set one by one. fill, which RecordBase.getBody calls for every
 * record, writes all six into that record's JSON. Unset ints go out as 0. Unset strings are
 * dropped, because JSONObject.put removes a key given null.
 */
package com.raldador.lib.userrecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Who sends the user records: the game, the device and the player.
 */
public class UserInfo {
	private int dpi;
	private String gameId;
	private String phoneNumber;
	private int version;
	private String userId;
	private byte deviceType;

	public void setDpi(int dpi) {
		this.dpi = dpi;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDeviceType(byte deviceType) {
		this.deviceType = deviceType;
	}

	void fill(JSONObject o) throws JSONException {
		o.put("gameId", gameId);
		o.put("userId", userId);
		o.put("phoneNumber", phoneNumber);
		o.put("dpi", dpi);
		o.put("version", version);
		o.put("deviceType", deviceType);
	}
}
