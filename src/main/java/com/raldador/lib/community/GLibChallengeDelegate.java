package com.raldador.lib.community;

/**
 * Told when the player takes up a challenge.
 */
public interface GLibChallengeDelegate {
	/**
	 * Carries no data about the challenge taken.
	 */
	void challenge();
}
