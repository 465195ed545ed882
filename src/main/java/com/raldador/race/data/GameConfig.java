package com.raldador.race.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The game's fixed setup: its car types, by car index.
 */
public class GameConfig {
	private static final GameConfig instance = new GameConfig();

	/**
	 * The position here is the car index used by UserData and GameSettings. Reordering changes
	 * which car each index means.
	 */
	public final List<String> carTypes = Collections.unmodifiableList(Arrays.asList(
			"巡逻车", "拦截车", "越野车", "跑车", "超级跑车", "全明星赛车", "传奇赛车"));

	public static GameConfig instance() {
		return instance;
	}
}
