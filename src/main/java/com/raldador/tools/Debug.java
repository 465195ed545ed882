package com.raldador.tools;

import android.util.Log;

import com.raldador.lib.userrecord.GLibUserRecordData;
import com.raldador.lib.userrecord.UserRecordManager;

public class Debug {

	public static void logd(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void loge(String tag, String msg) {
		Log.e(tag, msg);
	}

	/** Sends an event line, e.g. "item(0,10,1)", to the game's record server as player data. */
	public static void logToServer(String event) {
		// Logged locally first, so the event shows in the log even when no record manager exists
		// and nothing is sent.
		Log.d("RACE_EVENT", event);
		UserRecordManager records = UserRecordManager.getInstance();
		if (records != null) {
			records.reportData(new GLibUserRecordData().put("event", event));
		}
	}
}
