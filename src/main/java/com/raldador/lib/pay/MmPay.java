/*
 * Pays fee points through China Mobile's MM SMS SDK. The constructor sets the app id and key read
 * from string resources, then starts SMS init with a Listener that has no callback, so the init
 * result is dropped. pay posts smsOrder to the handler with a Listener bound to the fee point and
 * callback. That Listener maps billing code 1001 to 1 and every other code to 0. Subclasses and
 * QqPay choose other resource names through the four-argument constructor.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.raldador.lib.util.CommUtils;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

/**
 * China Mobile's MM SMS billing with the codes of glib_sms_mm_codes: result 1001 is paid, anything
 * else failed.
 */
public class MmPay implements GLibPay {
	/**
	 * This is the only onBillingFinish code treated as paid. No code maps to 2, so the callback
	 * never hears cancelled from this back-end.
	 */
	static final int PAID = 1001;

	Activity activity;
	private Handler handler;
	private String[] codes;

	public MmPay(Activity activity) {
		this(activity, "glib_sms_mm_codes", "glib_sms_mm_app_id", "glib_sms_mm_app_key");
	}

	MmPay(Activity activity, String codesName, String appIdName, String appKeyName) {
		this.activity = activity;
		handler = new Handler();
		String pkg = activity.getPackageName();
		codes = activity.getResources().getStringArray(CommUtils.getResArray(pkg, codesName));
		SMSPurchase.getInstance().setAppInfo(activity.getString(CommUtils.getResString(pkg, appIdName)),
				activity.getString(CommUtils.getResString(pkg, appKeyName)), 1);
		// With position -1 and a null callback, the Listener ignores any billing result that
		// arrives through init.
		SMSPurchase.getInstance().smsInit(activity, new Listener(-1, null));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	public void onCreate() {}
	public void onStart() {}
	public void onResume() {}
	public void onPause() {}
	public void onStop() {}
	public void onDestroy() {}

	public int getOper() {
		return 255;
	}

	public String getName() {
		return "移动MM";
	}

	public GLibPayInfo getA5PayInfo(int index) {
		return null;
	}

	public void pay(final int position, final GLibPayCallback callback) {
		handler.post(new Runnable() {
			public void run() {
				SMSPurchase.getInstance().smsOrder(activity, codes[position], new Listener(position, callback));
			}
		});
	}

	private static class Listener implements OnSMSPurchaseListener {
		private final int position;
		private final GLibPayCallback callback;

		Listener(int position, GLibPayCallback callback) {
			this.position = position;
			this.callback = callback;
		}

		public void onInitFinish(int code) {
		}

		public void onBillingFinish(int code, HashMap info) {
			if (callback != null) {
				callback.onPayResult(code == PAID ? 1 : 0, position);
			}
		}
	}
}
