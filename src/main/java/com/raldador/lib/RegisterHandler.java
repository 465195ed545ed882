/*
 * Main-thread handler for the register reply. On message 1 it reads code; when that is 1 it stores
 * the returned sid and nick in SessionStore and finishes the activity. The server's msg is shown
 * in either case.
 */
package com.raldador.lib;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raldador.lib.session.SessionStore;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterHandler extends Handler {

	final GLibRegisterActivity activity;

	RegisterHandler(GLibRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		JSONObject jo = (JSONObject) msg.obj;
		switch (msg.what) {
		case 1:
			try {
				int code = jo.getInt("code");
				if (code == 1) {
					String sid = jo.getString("sid");
					String nick = jo.getString("nick");
					SessionStore.getInstance().put("sid", sid);
					SessionStore.getInstance().put("nick", nick);

					activity.finish();
				}

				Toast.makeText(activity.getApplicationContext(), jo.getString("msg"), Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				// Any missing key lands here, including msg after code 1 has already stored the
				// session, and shows a network error toast.
				Toast.makeText(activity.getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Runs for every message, including a failed parse, so the form controls are enabled again
		// after each reply.
		activity.registerButton.setEnabled(true);
		activity.emailEdit.setEnabled(true);
		activity.nickEdit.setEnabled(true);

		activity.cancelButton.setEnabled(true);
		activity.emailEdit.setEnabled(true);
		activity.maleRadio.setEnabled(true);
		activity.femaleRadio.setEnabled(true);
		activity.passwordEdit.setEnabled(true);
		activity.confirmPasswordEdit.setEnabled(true);
		super.handleMessage(msg);
	}
}
