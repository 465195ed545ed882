/*
 * Implements the community interface for one store build in which nearly every hook is empty:
 * lifecycle, score, challenge and achievement calls do nothing, music is reported off, and no exit
 * command is offered. The only working action opens a fixed web page through CommUtils, using the
 * Activity given at construction.
 */
package com.raldador.lib.community;

import android.app.Activity;

import com.raldador.lib.cmd.GLibCmd;
import com.raldador.lib.util.CommUtils;

public class BaiduCommunity2 implements GLibCommunity{
	Activity activity;
	
	public BaiduCommunity2(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreate() {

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
		// Relies on the Activity stored by the constructor; the address is passed unchanged to
		// CommUtils.gotoUrl.
		CommUtils.gotoUrl(activity, "http://duokoo.baidu.com/?pageid=Hdkicssp&p_tag=49824");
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
