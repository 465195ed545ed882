/*
 * GLibCommunity adapter over the GameHall SDK that only forwards create, resume and pause. The
 * other hooks are empty, music is reported off and no exit command is given.
 */
package com.raldador.lib.community;

import android.app.Activity;

import cn.sina.youxi.pay.sdk.GameHall;

import com.raldador.lib.cmd.GLibCmd;

public class SinaCommunity implements GLibCommunity {

	private Activity activity = null;

	private GameHall gameHall = null;

	public SinaCommunity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreate() {
		// onCreate must run before onResume and onPause, which use the gameHall set here.
		gameHall = GameHall.getInstance(activity);
		gameHall.onCreate(activity);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {
		gameHall.onResume();
	}

	@Override
	public void onPause() {
		gameHall.onPause();
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void gotoRecommend() {

	}

	@Override
	public void gotoCommunity() {

	}

	@Override
	public void gotoMoreGames() {

	}

	@Override
	public void clearChalengeState() {

	}

	@Override
	public void openAchievement(GLibAchievementData adata) {

	}

	@Override
	public boolean isMusicEnabled() {
		return false;
	}

	@Override
	public void submitScore(GLibGameScoreData data) {

	}

	@Override
	public void submitChallengeScore(GLibChallengeScoreData data) {

	}

	@Override
	public void setChallengeDelegate(GLibChallengeDelegate delegate) {

	}

	@Override
	public GLibCmd getExitCmd() {
		return null;
	}

}
