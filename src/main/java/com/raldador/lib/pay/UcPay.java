/*
 * Adapts the UC game SDK to the GLibPay interface. The constructor loads product names, prices,
 * app credentials and a pay-type flag from string resources, then picks one carrier's array of pay
 * codes from the prefix of a telephony ID string. onCreate forwards the create event and then
 * registers the init listeners and initializes the SDK, so it has to run before pay. pay posts a
 * UcPayTask to a Handler; that task reads the shared static arrays by index and gives the SDK a
 * PayResultListener, which reports 1 or 0 to the caller's callback.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.raldador.lib.util.CommUtils;
import com.raldador.lib.util.StringUtil;

import java.lang.reflect.Method;

public class UcPay implements GLibPay {
	/**
	 * Static, so UcPayTask can reach it; each new UcPay overwrites the previous activity.
	 */
	public static Activity activity;

	/**
	 * Bound to the looper of the thread that runs the constructor; every pay request runs there.
	 */
	private Handler handler;

	private final int operMobile = 0;
	private final int operUnicom = 1;
	private final int operTelecom = 2;
	/**
	 * Starts at operMobile (0), so an empty or unmatched ID still selects the mobile pay codes.
	 */
	private int operator = 0;

	/**
	 * productNames, moneys and payCodes are parallel arrays read with the same pay index, so each
	 * needs an entry for every index passed to pay.
	 */
	static String[] productNames = null;
	static String[] moneys = null;
	static String gameName = null;
	private static String appId = null;
	private static String appKey = null;
	private static String payTypes = null;

	static String[] payCodes = null;
	
	public UcPay(Activity a) {
		UcPay.activity = a;
		handler = new Handler();

		// initResources has to come first because detectOperator reads payTypes.
		initResources();
		detectOperator();
	}

	private void initResources() {
		productNames = UcPay.activity.getResources().getStringArray(
				CommUtils.getResArray(UcPay.activity.getPackageName(),
						"glib_sms_fee_names"));
		moneys = UcPay.activity.getResources().getStringArray(
				CommUtils.getResArray(UcPay.activity.getPackageName(),
						"glib_sms_fee_moneys"));

		UcPay.gameName = UcPay.activity.getString(CommUtils.getResString(
				UcPay.activity.getPackageName(), "glib_game_info_name"));
		UcPay.appId = UcPay.activity.getString(CommUtils.getResString(
				UcPay.activity.getPackageName(), "glib_sms_mmw_app_id"));
		UcPay.appKey = UcPay.activity.getString(CommUtils.getResString(
				UcPay.activity.getPackageName(), "glib_sms_mmw_app_key"));

		UcPay.payTypes = UcPay.activity.getString(CommUtils.getResString(
				UcPay.activity.getPackageName(), "glib_game_uc_pay_types"));
	}

	/**
	 * The listeners are registered before init so that they receive its results; an exception from
	 * init is only logged and does not stop the constructor's caller.
	 */
	private void initSdk() {
		UCGameSdk.defaultSdk().setCallback(1,
				new UcPayInitListener(this));
		UCGameSdk.defaultSdk().setCallback(0,
				new UcSdkInitListener(this));

		try {
			Bundle bundle = new Bundle();
			bundle.putString("app_id", UcPay.appId);
			bundle.putString("app_key", UcPay.appKey);

			UCGameSdk.defaultSdk().init(activity, bundle);
		} catch (Exception e) {
			Log.e("GLib：payInitData", "UCGameSdk.defaultSdk().init  uc初始化失败");
		}
	}

	public void detectOperator() {
		Log.e("GLib：imisi", "start");

		String imsi = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);

			// The method name is assembled at run time and called by reflection; any exception,
			// such as a missing method or permission, leaves imsi empty.
			Method m = TelephonyManager.class.getMethod("gxtSubscribxrId".replace("x", "e"));
			imsi = (String) m.invoke(telephonyManager);
		} catch (Exception e) {
			e.printStackTrace();
			imsi = "";
		}

		// 根据IMSI前缀判断运营商
		if (!StringUtil.isEmpty(imsi)) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007") || imsi.startsWith("46020")) {
				operator = operMobile;
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				operator = operUnicom;
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")
					|| imsi.startsWith("46011")) {
				operator = operTelecom;
			}
		}

		if (operator == operMobile) {
			// For mobile, a payTypes value of "1" selects the cm fee index array and any other
			// value the mmw codes; a null payTypes would throw here.
			if (payTypes.equals("1")) {
				payCodes = UcPay.activity.getResources()
						.getStringArray(
								CommUtils.getResArray(
										UcPay.activity.getPackageName(),
										"glib_sms_cm_fee_indexs"));
			} else {
				payCodes = UcPay.activity.getResources().getStringArray(
						CommUtils.getResArray(UcPay.activity.getPackageName(),
								"glib_sms_mmw_codes"));
			}
		} else if (operator == operUnicom) {
			payCodes = UcPay.activity.getResources().getStringArray(
					CommUtils.getResArray(UcPay.activity.getPackageName(),
							"glib_sms_cu_codes"));
		} else if (operator == operTelecom) {
			payCodes = UcPay.activity.getResources().getStringArray(
					CommUtils.getResArray(UcPay.activity.getPackageName(),
							"glib_sms_ct_codes"));
		}

		Log.e("GLib：imisi", "end");
	}

	@Override
	public GLibPayInfo getA5PayInfo(int index) {
		return null;
	}

	@Override
	public String getName() {
		return "UC";
	}

	@Override
	public int getOper() {
		// Returns 0 whatever carrier detectOperator found.
		return 0;
	}

	@Override
	public void pay(int index, GLibPayCallback callback) {
		// Returns at once; the purchase starts later on the handler's thread.
		handler.post(new UcPayTask(this, index, callback));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onCreate() {
		UCGameSdk.defaultSdk().lifeCycle(activity,
				ActivityLifeCycle.LIFE_ON_CREATE);

		// The create lifecycle event is sent to the SDK before it is initialized.
		initSdk();
	}

	@Override
	public void onDestroy() {
		UCGameSdk.defaultSdk().lifeCycle(activity,
				ActivityLifeCycle.LIFE_ON_DESTROY);
	}

	@Override
	public void onPause() {
		UCGameSdk.defaultSdk().lifeCycle(activity,
				ActivityLifeCycle.LIFE_ON_PAUSE);
	}

	@Override
	public void onResume() {
		UCGameSdk.defaultSdk().lifeCycle(activity,
				ActivityLifeCycle.LIFE_ON_RESUME);
	}

	@Override
	public void onStart() {
		UCGameSdk.defaultSdk().lifeCycle(activity,
				ActivityLifeCycle.LIFE_ON_START);
	}

	@Override
	public void onStop() {
		UCGameSdk.defaultSdk().lifeCycle(activity,
				ActivityLifeCycle.LIFE_ON_STOP);
	}

	/**
	 * Created by UcPayTask through owner.new, one per purchase, carrying the pay index back to the
	 * caller's callback.
	 */
	class PayResultListener implements SDKCallbackListener {
		private int payIndex;
		private GLibPayCallback callback = null;

		public PayResultListener(int i, GLibPayCallback callback) {
			this.payIndex = i;
			this.callback = callback;
		}

		@Override
		public void onErrorResponse(SDKError arg0) {
			// Any SDK error is reported as result 0 for this index.
			this.callback.onPayResult(0, this.payIndex);
		}

		@Override
		public void onSuccessful(int arg0, Response arg1) {
			// Only response type 101 counts as paid and reports 1; other successful responses
			// produce no callback at all.
			if (arg1.getType() == 101) {
				this.callback.onPayResult(1, this.payIndex);
				arg1.setMessage("00");
			}
		}
	}
}
