package com.raldador.race.service;

import com.raldador.race.app.RaceActivity;

/**
 * Resource ids by their R name.
 */
public class Utils {
	/** The id of "R.type.name" in the game's package, or 0 when there is none. */
	public static int getResourceID(String spec) {
		// spec needs at least three dot parts, as in "R.string.app_name", or this throws.
		// getIdentifier gives 0 for an unknown name, and RaceActivity must already be created.
		String[] parts = spec.split("\\.");
		RaceActivity game = RaceActivity.getInstance();
		return game.getResources().getIdentifier(parts[2], parts[1], game.getPackageName());
	}
}
