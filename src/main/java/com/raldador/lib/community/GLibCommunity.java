package com.raldador.lib.community;

import com.raldador.lib.cmd.GLibCmd;

/**
 * A channel's community SDK: menus, scores, achievements, challenges and exit.
 */
public interface GLibCommunity {
	/**
	 * Each lifecycle call is made from the host Activity's callback of the same name.
	 */
	void onCreate();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void gotoRecommend();

	void gotoCommunity();

	void gotoMoreGames();

	/**
	 * Implementations must override this name exactly as spelled.
	 */
	void clearChalengeState();

	void openAchievement(GLibAchievementData achievement);

	void setChallengeDelegate(GLibChallengeDelegate delegate);

	void submitChallengeScore(GLibChallengeScoreData data);

	void submitScore(GLibGameScoreData data);

	/** The community's own exit, or null when it has none. */
	GLibCmd getExitCmd();

	boolean isMusicEnabled();
}
