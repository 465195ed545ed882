/*
 * Receives the pay-init results that UcPay.initSdk registers it for: errors and type 100 are
 * logged, and for type 101 the response message is set to "00".
 */
package com.raldador.lib.pay;

import android.util.Log;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

/**
 * 支付初始化.
 */
class UcPayInitListener implements SDKCallbackListener {
	final UcPay owner;

	UcPayInitListener(UcPay pay) {
		this.owner = pay;
	}

	@Override
	public void onErrorResponse(SDKError error) {
		Log.e("GLib：PAY_INIT_LISTENER", "uc支付初始化失败");
	}

	@Override
	public void onSuccessful(int code, Response response) {
		if (response.getType() == 100) {
			Log.e("GLib：PAY_INIT_LISTENER", "uc支付初始化成功");
		} else if (response.getType() == 101) {
			response.setMessage("00");
		}
	}
}
