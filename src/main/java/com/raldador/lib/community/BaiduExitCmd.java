/*
 * Exit command that hands the DKPlatform exit flow to the activity's UI thread through
 * BaiduExitRunnable.
 */
package com.raldador.lib.community;

import com.raldador.lib.cmd.GLibCmd;

class BaiduExitCmd implements GLibCmd {

	final BaiduCommunity community;

	BaiduExitCmd(BaiduCommunity community) {
		this.community = community;
	}

	@Override
	public void action() {
		community.activity.runOnUiThread(new BaiduExitRunnable(this));
	}
}
