/*
 * Collects key/value pairs in insertion order. put returns this so calls can chain, and a repeated
 * key replaces its value but keeps its first position.
 */
package com.raldador.lib.userrecord;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Player data to upload, by key.
 */
public class GLibUserRecordData {
	private final Map<String, String> content = new LinkedHashMap<String, String>();

	public GLibUserRecordData put(String key, String value) {
		content.put(key, value);
		return this;
	}

	public Map<String, String> getContent() {
		return content;
	}
}
