/*
 * Carries one challenge score as an int, fixed when constructed.
 */
package com.raldador.lib.community;

/**
 * A challenge's score.
 */
public class GLibChallengeScoreData {
	private final int score;

	public GLibChallengeScoreData(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}
}
