package com.raldador.lib;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.raldador.lib.userrecord.UserCredentials;
import com.raldador.lib.userrecord.UserLogin;
import com.raldador.lib.util.CommUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Click handler for the login button: checks the name and password text, then starts a login and
 * locks the buttons while it runs.
 */
class LoginClickListener implements View.OnClickListener {

	final GLibLoginActivity activity;

	LoginClickListener(GLibLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		EditText et_name = activity.nameEdit;
		EditText et_password = activity.passwordEdit;
		// The name is trimmed but the password is not, so spaces inside a password reach the
		// password check below and are rejected there.
		String strName = et_name.getText().toString().trim();
		String strPassword = et_password.getText().toString();
		if (strName.length() > 0 && strPassword.length() > 0) {
			String regex = "[A-Za-z0-9_]+@[A-Za-z0-9_]+\\.[A-Za-z0-9_]+";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(strName);
			if (!m.find()) {
				Toast.makeText(activity.getApplicationContext(), "用户名格式错误，请返回检查。", Toast.LENGTH_SHORT).show();
				return;
			}

			// Any character other than a digit, a letter or an underscore rejects the password,
			// as register does.
			regex = "[^A-Za-z0-9_]+";
			p = Pattern.compile(regex);
			m = p.matcher(strPassword);
			if (m.find()) {
				Toast.makeText(activity.getApplicationContext(), "密码只能包含数字、字母和下划线。", Toast.LENGTH_SHORT).show();
				return;
			}

			try {
				UserCredentials cre = new UserCredentials();
				cre.setUserName(strName);
				cre.setPassword(strPassword);
				UserLogin.login(activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_sns_url")), cre, activity);
				// The buttons are disabled only after login() returns, so a throwing call leaves
				// them enabled and shows nothing, because the catch is empty.
				activity.loginButton.setEnabled(false);
				activity.loginButton.setText("登陆中...");
				activity.cancelButton.setEnabled(false);
				activity.registerButton.setEnabled(false);
			} catch (Exception ex) {
			}

		} else {
			Toast.makeText(activity.getApplicationContext(), "用户名或密码 不能为空。", Toast.LENGTH_SHORT).show();
		}
	}
}
