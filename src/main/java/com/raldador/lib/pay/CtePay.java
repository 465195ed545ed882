/*
 * Pays fee points through China Telecom's Egame SDK. pay posts to the Handler made on the
 * constructing thread, which sends the code at the fee point's index as toolsAlias along with the
 * channel. The listener's cancel, failure and success calls become results 2, 0 and 1.
 * EgamePay.init runs behind a static flag, so later instances only load their codes and channel.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.raldador.lib.util.CommUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * China Telecom's Egame billing with the E codes (glib_sms_cte_codes) on the E channel.
 */
public class CtePay implements GLibPay {
	Activity activity;
	private Handler handler;
	private String[] cteCodes;
	private String channel;
	/**
	 * Static, so it is shared by every instance, including the one QqPay builds: EgamePay.init
	 * runs only on the first construction in the process.
	 */
	private static boolean initialized = false;

	public CtePay(Activity activity) {
		this(activity, "glib_sms_cte_codes");
	}

	CtePay(Activity activity, String codesName) {
		this.activity = activity;
		handler = new Handler();
		if (!initialized) {
			EgamePay.init(activity);
			initialized = true;
		}
		// codesName picks the code array, so QqPay can reuse this class with its own array while
		// the channel string stays the same.
		cteCodes = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), codesName));
		channel = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_sms_cte_channel"));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	public void onCreate() {}
	public void onStart() {}
	public void onResume() {}
	public void onPause() {}
	public void onStop() {}
	public void onDestroy() {}

	public int getOper() {
		return 0xFF0000;
	}

	public String getName() {
		return "电信";
	}

	public GLibPayInfo getA5PayInfo(int index) {
		return null;
	}

	public void pay(final int position, final GLibPayCallback callback) {
		handler.post(new Runnable() {
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				// position must lie within cteCodes; if it doesn't, the exception is thrown inside
				// the posted Runnable on the handler's thread, not in the caller of pay.
				params.put("toolsAlias", cteCodes[position]);
				params.put("channelId", channel);
				EgamePay.pay(activity, params, new EgamePayListener() {
					public void payCancel(Map arg0) {
						callback.onPayResult(2, position);
					}

					public void payFailed(Map arg0, int arg1) {
						callback.onPayResult(0, position);
					}

					public void paySuccess(Map arg0) {
						callback.onPayResult(1, position);
					}
				});
			}
		});
	}
}
