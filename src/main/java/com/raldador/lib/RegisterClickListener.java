/*
 * Login-screen click handler that opens the register activity through CommUtils.gotoActivity and
 * then finishes the login activity, so the two screens swap.
 */
package com.raldador.lib;

import android.view.View;

import com.raldador.lib.util.CommUtils;

class RegisterClickListener implements View.OnClickListener {

	final GLibLoginActivity activity;

	RegisterClickListener(GLibLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		CommUtils.gotoActivity(activity, GLibRegisterActivity.class);
		activity.finish();
	}
}
