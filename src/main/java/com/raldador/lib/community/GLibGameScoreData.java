package com.raldador.lib.community;

/**
 * A score for a leaderboard: its id, its board and the score.
 */
public class GLibGameScoreData {
	private final String id;
	private final String boardId;
	private final double score;

	/**
	 * No argument is checked: id and boardId may be null.
	 */
	public GLibGameScoreData(String id, String boardId, double score) {
		this.id = id;
		this.boardId = boardId;
		this.score = score;
	}

	public String getId() {
		return id;
	}

	public String getBoardId() {
		return boardId;
	}

	public double getScore() {
		return score;
	}
}
