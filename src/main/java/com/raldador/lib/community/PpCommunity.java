/*
 * Binds the community hooks to PPSingleSDK. onCreate initialises the SDK with a PpInitCallback.
 * getExitCmd returns a PpExitCmd whose action shows the SDK's exit window on the UI thread. Every
 * other hook is empty, and music is reported off.
 */
package com.raldador.lib.community;

import android.app.Activity;

import com.raldador.lib.cmd.GLibCmd;
import com.single.sdk.PPSingleSDK;

public class PpCommunity implements GLibCommunity{
	Activity activity;
	
	public PpCommunity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreate() {
		// The outcome is delivered to PpInitCallback, which only logs it.
		PPSingleSDK.getInstance().initSingleSDK(activity, new PpInitCallback(this));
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
		return new PpExitCmd(this);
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
