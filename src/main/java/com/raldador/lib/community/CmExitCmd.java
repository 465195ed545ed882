/*
 * Exit command that asks GameInterface to run its exit flow for the community's activity, with a
 * CmExitCallback receiving the result.
 */
package com.raldador.lib.community;

import cn.cmgame.billing.api.GameInterface;

import com.raldador.lib.cmd.GLibCmd;

class CmExitCmd implements GLibCmd {

	final CmCommunity community;

	CmExitCmd(CmCommunity community) {
		this.community = community;
	}

	@Override
	public void action() {
		GameInterface.exit(community.activity, new CmExitCallback(this));
	}
}
