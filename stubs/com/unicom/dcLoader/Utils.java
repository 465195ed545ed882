// Stand-in for China Unicom's Unipay billing SDK (not served by any registry): a payment answers
// as sdkstub.StandIn says, result 9 paid, 2 failed, 3 cancelled.
package com.unicom.dcLoader;

import android.content.Context;

import sdkstub.StandIn;

public class Utils {
	/** Told a payment's result; the SDK calls the four-argument form. */
	public interface UnipayPayResultListener {
		default void PayResult(String payCode, int resultCode, int extraCode, String resultMessage) {
			PayResult(payCode, resultCode, resultMessage);
		}

		default void PayResult(String payCode, int resultCode, String resultMessage) {
		}
	}

	private static final Utils instance = new Utils();

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		StandIn.record("unipay.initSDK");
	}

	public void initSDK(Context context, int mode) {
		StandIn.record("unipay.initSDK " + mode);
	}

	public void pay(Context context, String code, UnipayPayResultListener listener) {
		StandIn.record("unipay.pay " + code);
		switch (StandIn.payment()) {
		case PAID:
			listener.PayResult(code, 9, 0, "paid");
			break;
		case CANCELLED:
			listener.PayResult(code, 3, 0, "cancelled");
			break;
		default:
			listener.PayResult(code, 2, 0, "not paid");
		}
	}
}
