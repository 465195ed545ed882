/*
 * Binds the community hooks to the KGPlatform single-player SDK. onCreate enters the game as a
 * guest and requests ad info. getExitCmd returns a KugouExitCmd, which drives the SDK exit flow
 * through KugouExitRunnable and KugouExitListener. Every other hook is empty, and music is
 * reported off.
 */
package com.raldador.lib.community;

import android.app.Activity;

import com.raldador.lib.cmd.GLibCmd;
import com.kugou.game.sdk.api.single.KGPlatform;

public class KugouCommunity implements GLibCommunity {
	Activity activity;
	
	public KugouCommunity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreate() {
		KGPlatform.enterGameByGuest();
		KGPlatform.requestAdInfo(activity);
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
	}

	@Override
	public void submitScore(GLibGameScoreData scoreData) {
		
	}

	@Override
	public boolean isMusicEnabled() {
		return false;
	}

	@Override
	public void gotoMoreGames() {

	}

	@Override
	public void gotoRecommend() {

	}

	@Override
	public void gotoCommunity() {

	}

	@Override
	public GLibCmd getExitCmd() {
		// A new command is built on each call; the package-visible activity field is what the exit
		// chain reaches through.
		return new KugouExitCmd(this);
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
