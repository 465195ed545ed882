/*
 * GLibCommunity adapter over the DKPlatform SDK. The first instance reads the screen orientation
 * resource and initialises the SDK with a BaiduPayCallback. When that callback reports function
 * code 5001, it calls initGame, which runs bdgameInit. Only statistics on resume and pause, the
 * more-games link and the exit command do real work; the other hooks are empty.
 */
package com.raldador.lib.community;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.raldador.lib.cmd.GLibCmd;
import com.raldador.lib.util.CommUtils;

public class BaiduCommunity implements GLibCommunity {

	Activity activity;

	/**
	 * Static, so SDK setup runs once per process even if several instances are created.
	 */
	private static boolean initialized = false;

	public static String screenOrientation = null;

	public static int orientation = 0;

	private static boolean landscape = false;

	public BaiduCommunity(Activity activity) {
		this.activity = activity;
		if (!initialized) {
			// Must run before initSdk, which passes the landscape flag computed here to DKPlatform
			// init.
			loadScreenOrientation();
			initSdk();
			initialized = true;
			Log.e("A5BaiduCommunity", "init  baidu_Init_flag 2 " + initialized);
		}

	}

	private void loadScreenOrientation() {
		screenOrientation = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_info_screen_orientation"));
		Log.e("A5Lib", "BAIDU_screen_orientation " + screenOrientation);

		// A string matching none of the three values leaves orientation and landscape unchanged.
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
		Log.e("A5Lib", "isLand " + landscape);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {
		DKPlatform.getInstance().resumeBaiduMobileStatistic(activity);
	}

	@Override
	public void onPause() {
		DKPlatform.getInstance().pauseBaiduMobileStatistic(activity);
	}

	@Override
	public void onCreate() {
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
		CommUtils.gotoUrl(activity, "http://duokoo.baidu.com/?pageid=Hdkicssp&p_tag=49824");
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
		Log.e("GLib", "exitGame1");

		// Builds a new exit command on each call; its action posts the SDK exit flow to the UI
		// thread.
		return new BaiduExitCmd(this);
	}

	private void initSdk() {

		BaiduPayCallback callback = new BaiduPayCallback(this);
		DKPlatform.getInstance().init(activity, landscape, DKPlatformSettings.SdkMode.SDK_BASIC, null, null, callback);
	}

	/**
	 * Package-private so that BaiduPayCallback can call it once SDK init has reported back.
	 */
	final void initGame() {
		DKPlatform.getInstance().bdgameInit(activity, new BaiduInitCallback(this));
	}
}
