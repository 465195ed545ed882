/*
 * Click handler that closes the login activity it was given by finishing it.
 */
package com.raldador.lib;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final GLibLoginActivity activity;

	CancelClickListener(GLibLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
