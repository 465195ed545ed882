/*
 * Process-wide holder for game configuration read from Android resources. init must run before any
 * getter: it keeps the context, loads the SMS fee string arrays into static fields, and builds
 * GameInfo and the pay-type list. The index-based getters read those arrays directly, so they
 * expect an index inside the loaded array.
 */
package com.raldador.lib.appconfig;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.raldador.lib.constants.GameInfo;
import com.raldador.lib.constants.PayType;
import com.raldador.lib.util.CommUtils;
import com.raldador.lib.util.PayTypeParser;
import com.raldador.lib.util.StringUtil;

public class AppConfig {

	private GameInfo gameInfo;

	private PayType[] payTypes;

	private Context activity;

	private static String[] smsFeeRepeats = null;

	private static String[] smsFeeNames = null;

	private static String[] smsFeeTips = null;

	private static String[] smsFeeSuccessTips = null;

	private static String[] smsFeeMoneys = null;

	private static String[] smsFeeActivates = null;

	private static String[] smsFeeExtra = null;

	private static AppConfig instance;

	private AppConfig() {
	}

	/**
	 * Created lazily on the first call, with no locking.
	 */
	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	private void loadGameInfo() {
		// Only the first init parses; later calls keep the GameInfo and pay types already built.
		if (gameInfo == null) {
			String key = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_info_for"));
			// The resource string goes through StringUtil.decrypt before GameInfo.parse reads it.
			String decryptText = StringUtil.decrypt(key);
			gameInfo = GameInfo.parse(decryptText);
			// Only a MIX game reads its pay types from a separate array. Each entry goes through
			// PayTypeParser.parse to get a code, then through PayType.fromCode to get the enum.
			if (gameInfo.getPayType() == PayType.MIX) {
				String[] ptStrs = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_app_info_pay_types"));
				if (ptStrs != null) {
					payTypes = new PayType[ptStrs.length];
					for (int i = 0; i < payTypes.length; i++) {
						PayType pt = PayType.fromCode(PayTypeParser.parse(ptStrs[i]));
						payTypes[i] = pt;
					}
				}
			}
			// This is the fallback for a non-MIX game or a missing array: a one-element array
			// holding the game's own pay type. For a MIX game, reaching this branch is logged as a
			// configuration error.
			if (payTypes == null) {
				if (gameInfo.getPayType() == PayType.MIX) {
					Log.e("GLib", "a5_app_pay_type configuration error.");
				}
				payTypes = new PayType[1];
				payTypes[0] = gameInfo.getPayType();
			}
		}
	}

	private void loadSmsFeeConfig() {
		// Unlike gameInfo, these arrays are reloaded on every init call.
		smsFeeRepeats = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_fee_repeats"));
		smsFeeNames = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_fee_names"));
		smsFeeMoneys = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_fee_moneys"));
		smsFeeTips = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_fee_tips"));
		smsFeeSuccessTips = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_fee_success_tips"));
		smsFeeActivates = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_fee_activates"));
	}

	public void init(Activity activity) {
		// The application's context, so the process-wide holder keeps no activity alive.
		this.activity = activity.getApplicationContext();
		// Both loaders read resources through this.activity, so the context must be set before
		// they run.
		loadSmsFeeConfig();
		loadGameInfo();
	}

	public boolean isSmsFeeActivated(int index) {
		// Throws ArrayIndexOutOfBoundsException for an index outside the array, and
		// NullPointerException if init never ran.
		return StringUtil.isTrue(smsFeeActivates[index]);
	}

	public GameInfo getGameInfo() {
		return gameInfo;
	}

	public String getSmsFeeMoney(int index) {
		return smsFeeMoneys[index];
	}

	public String getSmsFeeName(int index) {
		return smsFeeNames[index];
	}

	/**
	 * @return the payTypes
	 */
	public PayType[] getPayTypes() {
		return payTypes;
	}

}
