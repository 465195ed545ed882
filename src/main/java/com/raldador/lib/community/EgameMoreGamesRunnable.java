/*
 * Posted to the UI thread by EgameCommunity.gotoMoreGames, this asks EgamePay to show its
 * more-games screen for the community's Activity.
 */
package com.raldador.lib.community;

import cn.egame.terminal.paysdk.EgamePay;

class EgameMoreGamesRunnable implements Runnable{
	final EgameCommunity community;
	
	EgameMoreGamesRunnable(EgameCommunity community) {
		this.community = community;
	}

	@Override
	public void run() {
		EgamePay.moreGame(community.activity);
	}
}
