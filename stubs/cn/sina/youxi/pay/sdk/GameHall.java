// Stand-in for Sina's game hall SDK (not served by any registry): it notes the lifecycle it is told.
package cn.sina.youxi.pay.sdk;

import android.app.Activity;

import sdkstub.StandIn;

public class GameHall {
	private static GameHall instance;

	public static GameHall getInstance(Activity activity) {
		if (instance == null) {
			instance = new GameHall();
		}
		return instance;
	}

	public void onCreate(Activity activity) {
		StandIn.record("gamehall.onCreate");
	}

	public void onResume() {
		StandIn.record("gamehall.onResume");
	}

	public void onPause() {
		StandIn.record("gamehall.onPause");
	}
}
