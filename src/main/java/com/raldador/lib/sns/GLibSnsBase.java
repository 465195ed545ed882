package com.raldador.lib.sns;

import android.app.Activity;

/**
 * A social network the game can authorise with and share to.
 */
public abstract class GLibSnsBase {
	/**
	 * The activity that share and authorisation flows start from.
	 */
	protected Activity ownerActivity;

	public GLibSnsBase(Activity activity) {
		this.ownerActivity = activity;
	}

	public abstract void authorize(GLibSnsCallback callback);

	public abstract void share(GLibSnsMsg msg, GLibSnsCallback callback);
}
