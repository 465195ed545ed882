/*
 * Shows the login form and applies the server's reply. A reply with code 1 puts sid and nick into
 * the SessionStore, shows msg and finishes. Any other reply shows a message, restores the login
 * button's label and enables all three buttons so the player can try again.
 */
package com.raldador.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.raldador.lib.session.SessionStore;
import com.raldador.racercop.a4399.R;

import org.json.JSONObject;

/**
 * The login screen: a player's email and password; a login stores the session and closes it.
 */
public class GLibLoginActivity extends Activity {
	EditText nameEdit;
	EditText passwordEdit;
	Button loginButton;
	Button cancelButton;
	Button registerButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glib_sns_login);
		// The store is initialised with this activity before onLoginReply can put into it.
		SessionStore.getInstance().init(this);
		nameEdit = (EditText) findViewById(R.id.glib_sns_login_input_name);
		passwordEdit = (EditText) findViewById(R.id.glib_sns_login_input_password);
		loginButton = (Button) findViewById(R.id.glib_sns_login_btn_sure);
		cancelButton = (Button) findViewById(R.id.glib_sns_login_btn_cancle);
		registerButton = (Button) findViewById(R.id.glib_sns_login_btn_register);
		loginButton.setOnClickListener(new LoginClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		registerButton.setOnClickListener(new RegisterClickListener(this));
	}

	/** The server's reply to a login ({code, sid, nick, msg}), or null when it couldn't be reached. */
	public void onLoginReply(JSONObject reply) {
		// optInt gives 0 when code is missing or not a number, so such a reply counts as a
		// failure.
		if (reply != null && reply.optInt("code") == 1) {
			SessionStore.getInstance().put("sid", reply.optString("sid"));
			SessionStore.getInstance().put("nick", reply.optString("nick"));
			Toast.makeText(getApplicationContext(), reply.optString("msg"), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// A null reply shows a fixed text; otherwise the server's msg is shown, which optString
		// makes empty when it is absent.
		Toast.makeText(getApplicationContext(), reply == null ? "网络错误" : reply.optString("msg"), Toast.LENGTH_SHORT)
				.show();
		loginButton.setText(R.string.glib_sns_login_lb_sure);
		loginButton.setEnabled(true);
		cancelButton.setEnabled(true);
		registerButton.setEnabled(true);
	}
}
