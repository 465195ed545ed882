/*
 * Bridges GameCommunity's challenge callback to a GLibChallengeDelegate. It forwards challenge
 * only when the SDK reports a non-empty current challenge id.
 */
package com.raldador.lib.community;

import cn.emagsoftware.gamecommunity.api.GameCommunity;
import cn.emagsoftware.gamecommunity.callback.IChallenge;

import com.raldador.lib.util.StringUtil;

class ChallengeAdapter implements IChallenge {

	final CmCommunity community;

	private final GLibChallengeDelegate delegate;

	ChallengeAdapter(CmCommunity community, GLibChallengeDelegate delegate) {
		this.community = community;
		this.delegate = delegate;
	}

	public void challenge() {
		if (!StringUtil.isEmpty(GameCommunity.getCurrentChallengeId())) {
			delegate.challenge();
		}
	}
}
