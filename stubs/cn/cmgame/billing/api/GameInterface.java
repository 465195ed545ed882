// Stand-in for China Mobile's game billing SDK (not served by any registry): billing answers as
// sdkstub.StandIn says, result 1 paid, 0 not paid, 4 cancelled; exit answers as the test sets.
package cn.cmgame.billing.api;

import android.app.Activity;

import sdkstub.StandIn;

public class GameInterface {
	public interface IPayCallback {
		void onResult(int resultCode, String resultMessage, Object extra);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	private static boolean music = true;

	public static void initializeApp(Activity activity) {
		StandIn.record("cmgame.initializeApp");
	}

	public static void doBilling(Activity activity, int uiType, int payType, String code, String extra,
			IPayCallback callback) {
		bill(code, callback);
	}

	public static void doBilling(Activity activity, boolean useSms, boolean repeated, String code, String extra,
			IPayCallback callback) {
		bill(code, callback);
	}

	private static void bill(String code, IPayCallback callback) {
		StandIn.record("cmgame.doBilling " + code);
		switch (StandIn.payment()) {
		case PAID:
			callback.onResult(1, "paid", null);
			break;
		case CANCELLED:
			callback.onResult(4, "cancelled", null);
			break;
		default:
			callback.onResult(0, "not paid", null);
		}
	}

	public static void exit(Activity activity, GameExitCallback callback) {
		StandIn.record("cmgame.exit");
		if (StandIn.exitConfirmed()) {
			callback.onConfirmExit();
		} else {
			callback.onCancelExit();
		}
	}

	public static void viewMoreGames(Activity activity) {
		StandIn.record("cmgame.viewMoreGames");
	}

	public static boolean isMusicEnabled() {
		return music;
	}
}
