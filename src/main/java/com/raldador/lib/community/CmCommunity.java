/*
 * GLibCommunity adapter over the GameCommunity and GameInterface SDKs. The constructor reads the
 * game name, keys, app id and package name from string resources, and onCreate initialises
 * GameCommunity with them. GameCommunity calls are guarded by available. The GameInterface calls
 * for more games, music and exit are not guarded.
 */
package com.raldador.lib.community;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;
import cn.emagsoftware.gamecommunity.api.GameCommunity;

import com.raldador.lib.cmd.GLibCmd;
import com.raldador.lib.util.CommUtils;

public class CmCommunity implements GLibCommunity {

	Activity activity;

	private String gameName;

	private String cmKey;

	private String cmSecret;

	private String cmAppId;

	private String packageName;

	private GLibCmd exitCmd;

	/**
	 * Starts true and becomes false only when onCreate cannot load the GameCommunity class, so
	 * guarded calls made before onCreate still go to the SDK.
	 */
	private boolean available = true;

	public CmCommunity(Activity activity) {
		this.activity = activity;
		loadConfig();
	}

	private void loadConfig() {
		gameName = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_info_name"));
		cmKey = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_community_cm_key"));

		cmSecret = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_community_cm_secret"));

		cmAppId = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_community_cm_app_id"));
		packageName = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_info_package_name"));
	}

	@Override
	public void onCreate() {
		try {
			// The class is probed first, so a missing GameCommunity class turns the guarded calls
			// into no-ops instead of failing initialisation.
			Class.forName("cn.emagsoftware.gamecommunity.api.GameCommunity");

			GameCommunity.initializeSDK(activity, gameName, cmKey, cmSecret, cmAppId, packageName);
		} catch (ClassNotFoundException e) {
			available = false;
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {
		if (available) {
			GameCommunity.exit();
		}
	}

	@Override
	public void gotoRecommend() {
		if (available) {
			GameCommunity.launchGameRecommend(activity);
		}
	}

	@Override
	public void gotoCommunity() {
		if (available) {
			GameCommunity.launchGameCommunity(activity);
		}
	}

	@Override
	public void gotoMoreGames() {
		// Not guarded by available, because this call goes to GameInterface rather than
		// GameCommunity.
		GameInterface.viewMoreGames(activity);
	}

	@Override
	public void clearChalengeState() {
		if (available) {
			GameCommunity.clearChallengeState();
		}
	}

	@Override
	public void openAchievement(GLibAchievementData adata) {
		if (available) {
			GameCommunity.openAchievement(adata.getAchievementId());
		}

	}

	@Override
	public boolean isMusicEnabled() {
		return GameInterface.isMusicEnabled();
	}

	@Override
	public void submitScore(GLibGameScoreData data) {
		if (available) {
			GameCommunity.commitScore(data.getBoardId(), data.getScore());
		}
	}

	@Override
	public void submitChallengeScore(GLibChallengeScoreData data) {
		if (available) {
			// Challenge scores are sent with the activity, while plain scores need only a board id
			// and a score.
			GameCommunity.commitChallengeScore(activity, data.getScore());
		}
	}

	@Override
	public void setChallengeDelegate(GLibChallengeDelegate delegate) {
		if (available) {
			GameCommunity.setChallengeDelegate(new ChallengeAdapter(this, delegate));
		}
	}

	@Override
	public GLibCmd getExitCmd() {
		// Cached, so every caller gets the same CmExitCmd instance.
		if (exitCmd == null) {
			exitCmd = new CmExitCmd(this);
		}
		return exitCmd;
	}

}
