package com.raldador.race.data;

/**
 * The game's story lines, by tip index: 6 the legend car bought, 8 the all-star gift box, and
 * 9 + car index a car bought with gold.
 */
public class GameSettings {
	private static final GameSettings instance = new GameSettings();

	/**
	 * There are 16 slots, and cars fill 9 through 15. So GameConfig may hold at most 7 cars; an
	 * eighth would throw while this class loads.
	 */
	private static final String[][] STORY_TIPS = new String[16][];
	static {
		STORY_TIPS[6] = new String[] { "传奇赛车已经是你的了！", "去赛道上让对手见识一下吧。" };
		STORY_TIPS[8] = new String[] { "全明星礼包已到手！", "全明星赛车和奖励都已送到车库。" };
		String[] cars = GameConfig.instance().carTypes.toArray(new String[0]);
		for (int car = 0; car < cars.length; car++) {
			STORY_TIPS[9 + car] = new String[] { "恭喜获得" + cars[car] + "！", "快去试试它的速度吧。" };
		}
	}

	public static GameSettings instance() {
		return instance;
	}

	/** The lines of story tip index; none for an index without a story. */
	public String[] getStoryTips(int index) {
		String[] tips = index >= 0 && index < STORY_TIPS.length ? STORY_TIPS[index] : null;
		// Unfilled slots and indexes out of range both give an empty array, never null.
		return tips == null ? new String[0] : tips;
	}
}
