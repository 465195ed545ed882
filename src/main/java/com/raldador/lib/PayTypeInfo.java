package com.raldador.lib;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.raldador.lib.util.CommUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The pay types the game's config server (glib_cmutw_url) gives for a SIM, as comma-separated id
 * lists: the one it gives now, and the one kept from its last answer.
 */
public class PayTypeInfo {
	private static final String PREFS = "glib_pay_type_info";
	private static final long WAIT_MS = 3000;
	private static final PayTypeInfo instance = new PayTypeInfo();

	private volatile String serverPayType;
	private String localPayType;

	public static PayTypeInfo getInstance() {
		return instance;
	}

	/** Asks the server, waiting a few seconds at most, and keeps its answer for the next start. */
	public void init(Activity activity, final String imsi) {
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
		localPayType = prefs.getString("payTypes", null);
		serverPayType = null;
		final String url = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_cmutw_url"));
		Thread ask = new Thread("PayTypeInfo") {
			@Override
			public void run() {
				try {
					String answer = new JSONObject(post(url, new JSONObject().put("imsi", imsi).toString()))
							.optString("payTypes", "");
					serverPayType = answer;
					prefs.edit().putString("payTypes", answer).commit();
				} catch (Exception e) {
					Log.e("PayTypeInfo", "no answer from " + url + ": " + e);
				}
			}
		};
		ask.start();
		try {
			ask.join(WAIT_MS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public String getServerPayType() {
		return serverPayType;
	}

	public String getLocalPayType() {
		return localPayType;
	}

	private static String post(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout((int) WAIT_MS);
		conn.setReadTimeout((int) WAIT_MS);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			reply.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return reply.toString("UTF-8");
	}
}
