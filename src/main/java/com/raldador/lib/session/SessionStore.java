/*
 * Wraps one private SharedPreferences file, glib_session, in a process-wide singleton. init must
 * run before get or put, because both use the prefs it sets.
 */
package com.raldador.lib.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * GLib's persistent key/value store.
 */
public class SessionStore {
	private static final SessionStore instance = new SessionStore();
	private SharedPreferences prefs;

	public static SessionStore getInstance() {
		return instance;
	}

	public void init(Context context) {
		prefs = context.getSharedPreferences("glib_session", Context.MODE_PRIVATE);
	}

	/** The value, or null when there is none. */
	public String get(String key) {
		return prefs.getString(key, null);
	}

	public void put(String key, String value) {
		// commit writes synchronously, so put blocks the calling thread until the value is saved.
		prefs.edit().putString(key, value).commit();
	}
}
