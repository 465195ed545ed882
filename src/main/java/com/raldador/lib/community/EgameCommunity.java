/*
 * Connects the community hooks to the EgamePay SDK for the more-games screen and the exit flow,
 * and leaves the other hooks empty. Both SDK calls run on the UI thread. gotoMoreGames posts an
 * EgameMoreGamesRunnable right away. getExitCmd instead returns an EgameExitCmd that does the
 * posting only when the caller runs its action. A bundle id is read from a string resource during
 * construction.
 */
package com.raldador.lib.community;

import android.app.Activity;
import android.util.Log;

import com.raldador.lib.cmd.GLibCmd;
import com.raldador.lib.util.CommUtils;

public class EgameCommunity implements GLibCommunity {
	Activity activity;
	private String bundleId = "";

	public EgameCommunity(Activity activity) {
		this.activity = activity;
		loadBundleId();
	}

	private void loadBundleId() {
		// Looks up the resource id by name within the app's own package.
		bundleId = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_ct_community_bundID"));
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
		activity.runOnUiThread(new EgameMoreGamesRunnable(this));
	}

	@Override
	public void gotoRecommend() {
	}

	@Override
	public void gotoCommunity() {
	}

	@Override
	public GLibCmd getExitCmd() {
		Log.e("GLib", "Egame1");
		// A new command is built on each call, and nothing reaches the SDK until its action() is
		// invoked.
		return new EgameExitCmd(this);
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
