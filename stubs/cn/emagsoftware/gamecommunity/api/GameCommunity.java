// Stand-in for China Mobile's game community SDK (not served by any registry): it keeps the
// scores, achievements and challenge scores it is sent; it shows nothing.
package cn.emagsoftware.gamecommunity.api;

import android.app.Activity;

import cn.emagsoftware.gamecommunity.callback.IChallenge;
import sdkstub.StandIn;

public class GameCommunity {
	private static String currentChallengeId;

	public static void initializeSDK(Activity activity, String gameName, String key, String secret, String appId,
			String packageName) {
		StandIn.record("gamecommunity.initializeSDK " + appId);
	}

	public static void exit() {
		StandIn.record("gamecommunity.exit");
	}

	public static void launchGameRecommend(Activity activity) {
		StandIn.record("gamecommunity.launchGameRecommend");
	}

	public static void launchGameCommunity(Activity activity) {
		StandIn.record("gamecommunity.launchGameCommunity");
	}

	public static void clearChallengeState() {
		currentChallengeId = null;
		StandIn.record("gamecommunity.clearChallengeState");
	}

	public static void openAchievement(String achievementId) {
		StandIn.record("gamecommunity.openAchievement " + achievementId);
	}

	public static void commitScore(String boardId, double score) {
		StandIn.record("gamecommunity.commitScore " + boardId + " " + score);
	}

	public static void commitChallengeScore(Activity activity, int score) {
		StandIn.record("gamecommunity.commitChallengeScore " + score);
	}

	public static void setChallengeDelegate(IChallenge delegate) {
		StandIn.record("gamecommunity.setChallengeDelegate");
	}

	public static String getCurrentChallengeId() {
		return currentChallengeId;
	}
}
