/*
 * Sends the message text as a plain-text ACTION_SEND through the system chooser. authorize
 * succeeds at once with code 16.
 */
package com.raldador.lib.sns;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Shares through the system's share chooser; there is nothing to authorise.
 */
public class ShareSns extends GLibSnsBase {
	public static final int Share = 16;

	public ShareSns(Activity activity) {
		super(activity);
	}

	@Override
	public void authorize(GLibSnsCallback callback) {
		callback.onSuccess(Share);
	}

	@Override
	public void share(GLibSnsMsg msg, GLibSnsCallback callback) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, msg.getText());
		try {
			ownerActivity.startActivity(Intent.createChooser(send, null));
			// Success here means only that the chooser opened, not that anything was shared. Only
			// a missing activity reports failure.
			callback.onSuccess(Share);
		} catch (ActivityNotFoundException e) {
			callback.onFail(Share, e.getMessage());
		}
	}
}
