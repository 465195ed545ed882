/*
 * GLibCommunity adapter over the Matrix SDK. The constructor reads the screen orientation, calls
 * Matrix.init and immediately starts login with the computed landscape flag. onDestroy calls
 * Matrix.destroy. Login results go to QihooCallback. Every other community hook is empty, music is
 * reported off, and no exit command is given.
 */
package com.raldador.lib.community;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.raldador.lib.cmd.GLibCmd;
import com.raldador.lib.util.CommUtils;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class QihooCommunity implements GLibCommunity {

	private Activity activity;

	private boolean loginPending = false;

	private static boolean initialized = false;

	/**
	 * Static and rewritten by each loadScreenOrientation, so all instances share the last value
	 * read.
	 */
	private static boolean landscape = false;

	protected String channelName = null;

	public static String screenOrientation = null;

	public static int orientation = 0;

	private IDispatcherCallback callback = new QihooCallback(this);

	public QihooCommunity(Activity activity) {
		this.activity = activity;
		// Must come before login, which reads the static landscape flag set here.
		loadScreenOrientation();
		Matrix.init(this.activity);
		login(landscape);
	}

	/**
	 * Builds the extras that Matrix reads: the orientation flag, a close icon, no offline mode,
	 * the auto-login switch shown and the welcome screen hidden.
	 */
	private Intent createLoginIntent(boolean isLandScape) {
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtra("screen_orientation", isLandScape);

		intent.putExtra("function_code", 257);
		intent.putExtra("login_show_close_icon", true);

		intent.putExtra("support_offline", false);

		boolean showSwitchBtn = true;
		boolean hideWelcom = true;

		intent.putExtra("show_autologin_switch", showSwitchBtn);

		intent.putExtra("hide_wellcom", hideWelcom);
		return intent;
	}

	public void loadScreenOrientation() {
		screenOrientation = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_info_screen_orientation"));
		Log.e("GLibQiHooCommunity", screenOrientation);

		if (screenOrientation.equals("landscape")) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			landscape = true;
		} else if (screenOrientation.equals("portrait")) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			landscape = false;
		} else if (screenOrientation.equals("sensorLandscape")) {
			landscape = true;
			orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		}
		Log.e("GLibQiHooCommunity", "isLand " + landscape);
	}

	/**
	 * Each call builds a fresh intent and sends it through Matrix.execute with the shared
	 * callback.
	 */
	protected void login(boolean isLandScape) {
		loginPending = false;
		Intent intent = createLoginIntent(isLandScape);
		Matrix.execute(activity, intent, callback);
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
		Matrix.destroy(activity);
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
	public void submitScore(GLibGameScoreData data) {

	}

	@Override
	public void submitChallengeScore(GLibChallengeScoreData data) {

	}

	@Override
	public void setChallengeDelegate(GLibChallengeDelegate delegate) {

	}

	@Override
	public void onCreate() {

	}

	@Override
	public boolean isMusicEnabled() {
		return false;
	}

	@Override
	public GLibCmd getExitCmd() {
		// No exit command: callers get null here, unlike with CmCommunity.
		return null;
	}
}
