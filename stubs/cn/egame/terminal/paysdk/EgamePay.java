// Stand-in for China Telecom's Egame pay SDK (not served by any registry): a payment answers as
// sdkstub.StandIn says, an exit as the test sets; no dialog is shown.
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

import sdkstub.StandIn;

public class EgamePay {
	public static void init(Activity activity) {
		StandIn.record("egame.init");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		StandIn.record("egame.pay " + params.get("toolsAlias"));
		switch (StandIn.payment()) {
		case PAID:
			listener.paySuccess(params);
			break;
		case CANCELLED:
			listener.payCancel(params);
			break;
		default:
			listener.payFailed(params, -1);
		}
	}

	public static void exit(Activity activity, EgameExitListener listener) {
		StandIn.record("egame.exit");
		if (StandIn.exitConfirmed()) {
			listener.exit();
		} else {
			listener.cancel();
		}
	}

	public static void moreGame(Activity activity) {
		StandIn.record("egame.moreGame");
	}
}
