/*
 * Pays fee points through China Unicom's Unipay SDK. pay posts to the Handler made on the
 * constructing thread, orders the code at the fee point's index, and folds the listener's result
 * code into the GLibPay statuses.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.raldador.lib.util.CommUtils;
import com.unicom.dcLoader.Utils;

/**
 * China Unicom's Unipay billing with the codes of glib_sms_cu_codes: result 9 is paid, 3
 * cancelled, anything else failed.
 */
public class CuPay implements GLibPay {
	Activity activity;
	private Handler handler;
	private String[] cuCodes;

	public CuPay(Activity activity) {
		this(activity, "glib_sms_cu_codes");
	}

	/**
	 * QqPay uses this constructor with its own array name.
	 */
	CuPay(Activity activity, String codesName) {
		this.activity = activity;
		handler = new Handler();
		cuCodes = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), codesName));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	public void onCreate() {}
	public void onStart() {}
	public void onResume() {}
	public void onPause() {}
	public void onStop() {}
	public void onDestroy() {}

	public int getOper() {
		return 0;
	}

	public String getName() {
		return "联通";
	}

	public GLibPayInfo getA5PayInfo(int index) {
		return null;
	}

	public void pay(final int position, final GLibPayCallback callback) {
		handler.post(new Runnable() {
			public void run() {
				Utils.getInstances().pay(activity, cuCodes[position], new Utils.UnipayPayResultListener() {
					public void PayResult(String payCode, int resultCode, String resultMessage) {
						// Example: resultCode 9 gives 1 (paid), 3 gives 2 (cancelled), and any
						// other code, such as 2, gives 0 (failed). payCode and resultMessage are
						// dropped.
						callback.onPayResult(resultCode == 9 ? 1 : resultCode == 3 ? 2 : 0, position);
					}
				});
			}
		});
	}
}
