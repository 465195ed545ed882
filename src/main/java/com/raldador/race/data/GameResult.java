package com.raldador.race.data;

/**
 * How a race ended: its mode (GOLD_MODE is the gold race) and the gold it won.
 */
public class GameResult {
	/**
	 * BeyondLayer keeps this mode's best under ResDefine.STORE.BEST_GOLD + 5, that is 105.
	 */
	public static final int GOLD_MODE = 5;

	public int gameMode;
	public int gold;

	public GameResult(int gameMode, int gold) {
		this.gameMode = gameMode;
		this.gold = gold;
	}
}
