// Stand-in for Baidu's Duoku SDK (not served by any registry): init answers function_code 5001, a
// payment answers function_status_code 3010 paid, 3011 not paid or 3014 cancelled as
// sdkstub.StandIn says; the exit dialog answers only when the test confirms it.
package com.duoku.platform.single;

import android.app.Activity;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.DKCMGBData;
import com.duoku.platform.single.item.DKCMMMData;
import com.duoku.platform.single.item.GamePropsInfo;

import sdkstub.StandIn;

public class DKPlatform {
	private static final DKPlatform instance = new DKPlatform();

	public static DKPlatform getInstance() {
		return instance;
	}

	public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode, DKCMMMData mmData,
			DKCMGBData gbData, IDKSDKCallBack callback) {
		StandIn.record("duoku.init " + mode);
		callback.onResponse("{\"function_code\":5001}");
	}

	public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
		StandIn.record("duoku.bdgameInit");
		callback.onResponse("{\"function_code\":5002}");
	}

	public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
		StandIn.record("duoku.bdgameExit");
		if (StandIn.exitConfirmed()) {
			callback.onResponse("{\"function_code\":5003}");
		}
	}

	public void resumeBaiduMobileStatistic(Activity activity) {
		StandIn.record("duoku.resumeStatistic");
	}

	public void pauseBaiduMobileStatistic(Activity activity) {
		StandIn.record("duoku.pauseStatistic");
	}

	public void stopSuspenstionService(Activity activity) {
		StandIn.record("duoku.stopSuspenstionService");
	}

	public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object order, DKCMMMData mmData,
			DKCMGBData gbData, Object extra, IDKSDKCallBack callback) {
		StandIn.record("duoku.pay " + props.id + " " + props.price);
		int status = StandIn.payment() == StandIn.Answer.PAID ? 3010
				: StandIn.payment() == StandIn.Answer.CANCELLED ? 3014 : 3011;
		callback.onResponse("{\"function_status_code\":" + status + "}");
	}
}
