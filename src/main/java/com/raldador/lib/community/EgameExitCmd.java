/*
 * Deferred exit action for EgameCommunity; when run, it posts an EgameExitRunnable to the
 * community Activity's UI thread.
 */
package com.raldador.lib.community;

import com.raldador.lib.cmd.GLibCmd;

class EgameExitCmd implements GLibCmd{
	final EgameCommunity community;
	
	EgameExitCmd(EgameCommunity community) {
		this.community = community;
	}
	
	@Override
	public void action() {
		community.activity.runOnUiThread(new EgameExitRunnable(this));
	}
}
