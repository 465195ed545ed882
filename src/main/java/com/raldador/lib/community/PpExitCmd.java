/*
 * Deferred exit for PpCommunity; action() posts a PpExitRunnable to the community Activity's UI
 * thread.
 */
package com.raldador.lib.community;

import com.raldador.lib.cmd.GLibCmd;

class PpExitCmd implements GLibCmd{
	final PpCommunity community;
	
	PpExitCmd(PpCommunity community) {
		this.community = community;
	}
	
	@Override
	public void action() {
		community.activity.runOnUiThread(new PpExitRunnable(this));
	}
}
