// Stand-in for Kugou's game SDK (not served by any registry): players play as guests; the exit
// dialog answers only when the test confirms it.
package com.kugou.game.sdk.api.single;

import android.app.Activity;
import android.app.Application;

import com.kugou.game.sdk.api.common.DynamicParamsProvider;
import com.kugou.game.sdk.api.common.OnExitListener;
import com.kugou.game.sdk.api.common.OnPlatformEventListener;
import com.kugou.game.sdk.api.common.User;

import sdkstub.StandIn;

public class KGPlatform {
	private static User user;

	public static void init(Application app, SingleConfig config, OnPlatformEventListener events,
			DynamicParamsProvider params) {
		StandIn.record("kugou.init " + config.gameId);
	}

	public static User getCurrentUser() {
		return user;
	}

	public static void enterGameByGuest() {
		user = new User("guest");
		StandIn.record("kugou.enterGameByGuest");
	}

	public static void requestAdInfo(Activity activity) {
		StandIn.record("kugou.requestAdInfo");
	}

	public static void exitGame(Activity activity, OnExitListener listener) {
		StandIn.record("kugou.exitGame");
		if (StandIn.exitConfirmed()) {
			listener.exitGame();
		}
	}

	public static void release(boolean all) {
		user = null;
		StandIn.record("kugou.release");
	}
}
