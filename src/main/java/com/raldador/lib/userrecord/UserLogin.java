package com.raldador.lib.userrecord;

import android.os.Handler;
import android.os.Looper;

import com.raldador.lib.GLibLoginActivity;
import com.raldador.lib.net.GLibHttpCallback;
import com.raldador.lib.net.HttpSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a player in at the account server; the login screen is told the reply, or null when the
 * server couldn't be reached.
 */
public class UserLogin {
	/**
	 * One sender shared by every login.
	 */
	private static final HttpSender sender = new HttpSender(10);

	public static void login(String url, UserCredentials credentials, final GLibLoginActivity activity)
			throws JSONException {
		// A null name or password leaves that key out of the body.
		String body = new JSONObject().put("action", "login").put("name", credentials.getUserName())
				.put("password", credentials.getPassword()).toString();
		// The reply may come on any thread; posting to the main looper keeps onLoginReply on the
		// UI thread.
		final Handler main = new Handler(Looper.getMainLooper());
		sender.send(url, body, new GLibHttpCallback() {
			// status is not checked: any reply that parses is passed on.
			public void onResponse(int status, final String reply) {
				main.post(new Runnable() {
					public void run() {
						JSONObject answer = null;
						try {
							// A null reply and a body that isn't JSON both reach the screen as
							// null.
							answer = reply == null ? null : new JSONObject(reply);
						} catch (JSONException e) {
							answer = null;
						}
						activity.onLoginReply(answer);
					}
				});
			}
		}, false);
	}
}
