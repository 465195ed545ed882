package com.raldador.lib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.raldador.lib.net.GLibHttpCallback;
import com.raldador.lib.net.HttpSender;
import com.raldador.lib.util.CommUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The pay types the game's config server (glib_cmutw_url) gives for a SIM, as comma-separated id
 * lists: the one it gives now, and the one kept from its last answer.
 */
public class PayTypeInfo {
	private static final String PREFS = "glib_pay_type_info";
	private static final long WAIT_MS = 3000;
	private static final PayTypeInfo instance = new PayTypeInfo();
	/**
	 * Shared by every init. At most 4 requests wait.
	 */
	private static final HttpSender sender = new HttpSender(4);

	/**
	 * Written on the sender's worker thread and read by callers, even after a timed-out wait.
	 */
	private volatile String serverPayType;
	private String localPayType;

	public static PayTypeInfo getInstance() {
		return instance;
	}

	/** Asks the server, waiting a few seconds at most, and keeps its answer for the next start. */
	public void init(Activity activity, String imsi) {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
		localPayType = prefs.getString("payTypes", null);
		// Cleared first, so a timed-out wait gives null, not the last run's answer.
		serverPayType = null;
		final String url = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_cmutw_url"));
		final CountDownLatch answered = new CountDownLatch(1);
		String body;
		try {
			body = new JSONObject().put("imsi", imsi).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		sender.send(url, body, new GLibHttpCallback() {
			public void onResponse(int status, String reply) {
				try {
					// A reply without payTypes gives an empty list, which replaces the kept one.
					serverPayType = new JSONObject(reply).optString("payTypes", "");
					prefs.edit().putString("payTypes", serverPayType).commit();
				} catch (Exception e) {
					Log.e("PayTypeInfo", "no answer from " + url + ": " + e);
				}
				// Counted down on failure too, so an unreachable server doesn't hold init for the
				// full wait.
				answered.countDown();
			}
		}, false);
		try {
			// Blocks the calling thread up to 3 s. An answer that comes later still sets
			// serverPayType.
			answered.await(WAIT_MS, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			// Restores the interrupt flag for the caller.
			Thread.currentThread().interrupt();
		}
	}

	public String getServerPayType() {
		return serverPayType;
	}

	public String getLocalPayType() {
		return localPayType;
	}
}
