/*
 * Deferred exit for KugouCommunity; action() posts a KugouExitRunnable to the community Activity's
 * UI thread.
 */
package com.raldador.lib.community;

import com.raldador.lib.cmd.GLibCmd;

class KugouExitCmd implements GLibCmd{
	final KugouCommunity community;
	
	KugouExitCmd(KugouCommunity community) {
		this.community = community;
	}
	
	@Override
	public void action() {
		community.activity.runOnUiThread(new KugouExitRunnable(this));
	}
}
