package com.raldador.lib.menu;

import android.app.Activity;

import com.raldador.lib.cmd.GLibCmd;
import com.raldador.lib.community.GLibCommunity;

/**
 * A menu entry of the channel's community; its command runs the entry's action.
 */
public abstract class GLibMenu {
	protected final Activity activity;
	protected final GLibCommunity community;

	protected GLibMenu(Activity activity, GLibCommunity community) {
		this.activity = activity;
		this.community = community;
	}

	/**
	 * The command acts on the community given here, and only when it is run.
	 */
	public abstract GLibCmd getCmd();
}
