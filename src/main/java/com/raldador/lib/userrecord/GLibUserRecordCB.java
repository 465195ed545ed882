package com.raldador.lib.userrecord;

import java.util.Map;

/**
 * Told the player data that a query asked for: success false, and no data, when the query failed.
 */
public interface GLibUserRecordCB {
	/**
	 * data is empty, not null, when nothing was read.
	 */
	void onDataReceived(boolean success, Map<String, String> data);
}
