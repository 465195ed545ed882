// Stand-in for China Telecom's Egame SNS SDK (not served by any registry): it keeps the scores it is
// sent and shows nothing.
package cn.egame.terminal.snsforgame;

import android.app.Activity;
import android.view.View;

import cn.egame.terminal.snsforgame.cores.SnsColor;
import sdkstub.StandIn;

public class EgameSns {
	public static void gameInit(Activity activity, int gameId, String packageName, String clientId, String clientSecret) {
		StandIn.record("egamesns.gameInit " + gameId);
	}

	public static void showFloatView(Activity activity, View anchor) {
		StandIn.record("egamesns.showFloatView");
	}

	public static void onResume(Activity activity) {
		StandIn.record("egamesns.onResume");
	}

	public static void onPause() {
		StandIn.record("egamesns.onPause");
	}

	public static void gameExit() {
		StandIn.record("egamesns.gameExit");
	}

	public static void submitScore(int score, String encryptedScore, String text, String extra) {
		StandIn.record("egamesns.submitScore " + score + " " + text);
	}

	public static String getColorString(String text, SnsColor color) {
		return "<font color=\"" + color.rgb + "\">" + text + "</font>";
	}

	public static void enterMoreGame() {
		StandIn.record("egamesns.enterMoreGame");
	}
}
