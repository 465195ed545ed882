/*
 * Registers an account. register checks the form in order and stops at the first problem with a
 * toast; it then disables every field and both buttons, builds a JSON body and posts it through
 * this activity's own HttpSender. The callback parses the reply and passes it to RegisterHandler
 * as message 1, so the reply is acted on through the handler rather than inside the callback.
 * onDestroy shuts the sender down.
 */
package com.raldador.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.raldador.lib.net.GLibHttpCallback;
import com.raldador.lib.net.HttpSender;
import com.raldador.lib.session.SessionStore;
import com.raldador.lib.util.CommUtils;
import com.raldador.racercop.a4399.R;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The register screen: the form is checked, locked and posted to the account server, whose reply
 * RegisterHandler shows.
 */
public class GLibRegisterActivity extends Activity {
	EditText emailEdit;
	EditText nickEdit;
	EditText passwordEdit;
	EditText confirmPasswordEdit;
	View maleRadio;
	View femaleRadio;
	Button registerButton;
	Button cancelButton;
	private RadioGroup sex;
	private final HttpSender sender = new HttpSender(4);
	private RegisterHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glib_sns_register);
		SessionStore.getInstance().init(this);
		// Assigned before the buttons get their listeners, so the send callback can never see it
		// null.
		handler = new RegisterHandler(this);
		emailEdit = (EditText) findViewById(R.id.glib_sns_reg_input_name);
		nickEdit = (EditText) findViewById(R.id.glib_sns_reg_input_nick);
		passwordEdit = (EditText) findViewById(R.id.glib_sns_reg_input_pwd);
		confirmPasswordEdit = (EditText) findViewById(R.id.glib_sns_reg_input_confirmpwd);
		sex = (RadioGroup) findViewById(R.id.glib_sns_reg_opt_sex);
		maleRadio = findViewById(R.id.glib_sns_reg_opt_sex_male);
		femaleRadio = findViewById(R.id.glib_sns_reg_opt_sex_female);
		registerButton = (Button) findViewById(R.id.glib_sns_reg_btn_reg);
		cancelButton = (Button) findViewById(R.id.glib_sns_reg_btn_back);
		registerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				register();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		sender.shutdown();
		super.onDestroy();
	}

	private void register() {
		// The email and nick are trimmed, but the password is taken as typed, so any space makes
		// it fail the pattern below.
		String email = emailEdit.getText().toString().trim();
		String nick = nickEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		String problem = null;
		if (!Pattern.compile("[A-Za-z0-9_]+@[A-Za-z0-9_]+\\.[A-Za-z0-9_]+").matcher(email).find()) {
			problem = "邮箱格式错误，请返回检查。";
		} else if (nick.length() == 0) {
			problem = "昵称不能为空。";
		} else if (!password.matches("[A-Za-z0-9_]+")) {
			problem = getString(R.string.glib_sns_register_hint);
		} else if (!password.equals(confirmPasswordEdit.getText().toString())) {
			problem = "两次输入的密码不一致。";
		}
		if (problem != null) {
			Toast.makeText(getApplicationContext(), problem, Toast.LENGTH_SHORT).show();
			return;
		}
		// Locked before posting so that a second tap cannot send a second request; nothing in this
		// method enables them again.
		View[] form = { registerButton, cancelButton, emailEdit, nickEdit, passwordEdit, confirmPasswordEdit, maleRadio,
				femaleRadio };
		for (View v : form) {
			v.setEnabled(false);
		}
		int checked = sex.getCheckedRadioButtonId();
		String body;
		try {
			// sex is 1 for male, 2 for female, and 0 when neither is checked
			// (getCheckedRadioButtonId then gives -1).
			body = new JSONObject().put("action", "register").put("email", email).put("nick", nick)
					.put("password", password)
					.put("sex", checked == R.id.glib_sns_reg_opt_sex_male ? 1 : checked == R.id.glib_sns_reg_opt_sex_female ? 2 : 0)
					.toString();
		} catch (Exception e) {
			// put only throws on a null key or a non-finite number, and none of these values is
			// either.
			throw new IllegalStateException(e);
		}
		// The URL is the string resource glib_sns_url, looked up by name through
		// CommUtils.getResString.
		sender.send(getString(CommUtils.getResString(getPackageName(), "glib_sns_url")), body, new GLibHttpCallback() {
			public void onResponse(int status, String reply) {
				try {
					handler.obtainMessage(1, new JSONObject(reply)).sendToTarget();
				} catch (Exception e) {
					// A reply that cannot be parsed, including a null one, still sends message 1
					// with an empty object, so every response reaches the handler.
					handler.obtainMessage(1, new JSONObject()).sendToTarget();
				}
			}
		}, false);
	}
}
