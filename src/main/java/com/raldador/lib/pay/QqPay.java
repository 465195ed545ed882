/*
 * Chooses one carrier back-end at construction from the SIM operator code, using the QQ code
 * arrays, and forwards pay and getOper to it. Its own lifecycle methods do nothing. getName
 * reports QQ whichever carrier was chosen.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Tencent's build: pays through the SIM carrier's billing with the QQ codes (glib_sms_qq_*):
 * Unicom's, Telecom's Egame, or else China Mobile's MM.
 */
public class QqPay implements GLibPay {
	private final GLibPay carrierPay;

	public QqPay(Activity activity) {
		String sim = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// A null operator is treated as empty, so it falls through every prefix test to MmPay, as
		// any unmatched code does.
		sim = sim == null ? "" : sim;
		if (sim.startsWith("46001") || sim.startsWith("46006")) {
			carrierPay = new CuPay(activity, "glib_sms_qq_cu_codes");
		} else if (sim.startsWith("46003") || sim.startsWith("46005") || sim.startsWith("46011")) {
			carrierPay = new CtePay(activity, "glib_sms_qq_ct_codes");
		} else {
			// Uses the QQ MM code array but the MMW app id and key.
			carrierPay = new MmPay(activity, "glib_sms_qq_mmw_codes", "glib_sms_mmw_app_id", "glib_sms_mmw_app_key");
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	public void onCreate() {}
	public void onStart() {}
	public void onResume() {}
	public void onPause() {}
	public void onStop() {}
	public void onDestroy() {}

	public int getOper() {
		return carrierPay.getOper();
	}

	public String getName() {
		return "QQ";
	}

	public GLibPayInfo getA5PayInfo(int index) {
		return null;
	}

	public void pay(int position, GLibPayCallback callback) {
		carrierPay.pay(position, callback);
	}
}
