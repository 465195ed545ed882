/*
 * Wraps the community's gotoRecommend in a menu command that runs on the community given to the
 * constructor.
 */
package com.raldador.lib.menu;

import android.app.Activity;

import com.raldador.lib.cmd.GLibCmd;
import com.raldador.lib.community.GLibCommunity;

/**
 * Shows the channel's recommended games.
 */
public class RecommendMenu extends GLibMenu {
	public RecommendMenu(Activity activity, GLibCommunity community) {
		super(activity, community);
	}

	/**
	 * Each call builds a new command object.
	 */
	public GLibCmd getCmd() {
		return new GLibCmd() {
			public void action() {
				community.gotoRecommend();
			}
		};
	}
}
