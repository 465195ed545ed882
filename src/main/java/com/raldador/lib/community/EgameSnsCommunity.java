/*
 * Hooks the game into the EgameSns social SDK. Configuration is read from string resources in the
 * constructor. onCreate initialises the SDK and shows its floating view, and onResume, onPause and
 * onDestroy forward the lifecycle. The constructor must run before onCreate, because gameInit uses
 * the fields it loads. Scores go to the SDK only for the entry whose id is "0". More games opens
 * the SDK's own screen, and there is no exit command.
 */
package com.raldador.lib.community;

import android.app.Activity;

import cn.egame.terminal.snsforgame.EgameSns;
import cn.egame.terminal.snsforgame.cores.SnsColor;
import cn.egame.terminal.snsforgame.utils.EgameSnsUtils;

import com.raldador.lib.cmd.GLibCmd;
import com.raldador.lib.util.CommUtils;
import com.raldador.lib.util.StringUtil;

public class EgameSnsCommunity implements GLibCommunity {
	private int gameId;
	private String packageName;
	private String clientId, clientSecret;
	private Activity activity;

	public EgameSnsCommunity(Activity activity) {
		this.activity = activity;
		loadConfig();
	}

	private void loadConfig() {
		// The game id is kept as an int converted by StringUtil.toInt from its resource string.
		gameId = StringUtil.toInt(activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_community_ct_game_id")));
		// The package name goes through EgameSnsUtils.encrypt before it is stored, so gameInit
		// receives the encoded form rather than the raw name.
		packageName = EgameSnsUtils.encrypt(activity.getString(CommUtils
				.getResString(activity.getPackageName(),
						"glib_game_info_package_name")));
		clientId = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_community_ct_client_id"));
		clientSecret = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_community_ct_client_secret"));
	}

	@Override
	public void onCreate() {
		EgameSns.gameInit(activity, gameId, packageName, clientId,
				clientSecret);
		EgameSns.showFloatView(activity, null);
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
		EgameSns.onResume(activity);
	}

	@Override
	public void onPause() {
		EgameSns.onPause();
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		EgameSns.gameExit();
	}

	@Override
	public void submitScore(final GLibGameScoreData scoreData) {
		// Only a score whose id is exactly "0" is sent; any other id, null included, is ignored.
		if ("0".equals(scoreData.getId())) {
			// The SDK takes an int, so the score is narrowed with a cast, while the encrypted copy
			// and the message text use the string form of the unconverted value.
			int score = (int) scoreData.getScore();
			// The arguments are the score encrypted as text, an empty string, and a Chinese feed
			// message saying a score was submitted in the game, with the number coloured red
			// through SnsColor.RED.
			EgameSns.submitScore(score, EgameSnsUtils.encrypt("" + scoreData.getScore()),
					"",
					"在游戏中提交了成绩" + EgameSns.getColorString("" + scoreData.getScore(), SnsColor.RED)
							+ "分");
		}
	}

	@Override
	public boolean isMusicEnabled() {
		return false;
	}

	@Override
	public void gotoMoreGames() {
		EgameSns.enterMoreGame();
	}

	@Override
	public void gotoRecommend() {
	}

	@Override
	public void gotoCommunity() {
	}

	@Override
	public GLibCmd getExitCmd() {
		return null;
	}

	@Override
	public void submitChallengeScore(GLibChallengeScoreData scoreData) {

	}

	@Override
	public void setChallengeDelegate(GLibChallengeDelegate delegate) {

	}

	@Override
	public void clearChalengeState() {

	}

	@Override
	public void openAchievement(GLibAchievementData achievement) {

	}
}
