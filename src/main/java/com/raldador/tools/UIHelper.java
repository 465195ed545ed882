package com.raldador.tools;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;

/**
 * Helpers of the game's screens.
 */
public class UIHelper {
	/** how often a free gold-race ticket comes */
	public static final long TICKET_REFRESH_MS = 3 * 60 * 60 * 1000L;

	/**
	 * Once the refresh time has passed: at least one gold-race ticket, and the next refresh time.
	 */
	public static void freshGoldModeTicket() {
		UserData data = UserData.instance();
		long now = System.currentTimeMillis();
		if (now >= data.getTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID)) {
			// Only an empty stock is topped up to one; a player holding several tickets keeps them
			// all.
			if (data.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET) < 1) {
				data.setCountValue(ResDefine.STORE.GOLD_MODE_TICKET, 1);
			}
			// The next refresh counts from now, not from the missed time, so refreshes missed
			// while away never stack up.
			data.setTimeCount(ResDefine.STORE.TIME_GOLD_MODE_ID, now + TICKET_REFRESH_MS);
			data.save();
		}
	}

	/** The highest car index the player has unlocked. */
	public static int currentBestCarId() {
		return UserData.instance().getBestCar();
	}
}
