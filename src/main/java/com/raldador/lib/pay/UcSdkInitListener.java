/*
 * Logs the SDK init result that UcPay.initSdk registers it for: callback forwards to onInitResult,
 * where code 0 logs success and every other code logs failure.
 */
package com.raldador.lib.pay;

import android.util.Log;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

/**
 * UC初始化
 */
class UcSdkInitListener implements UCCallbackListener<String> {
	final UcPay owner;

	UcSdkInitListener(UcPay pay) {
		this.owner = pay;
	}

	public void onInitResult(int code, String msg) {
		switch (code) {
		case 0:
			Log.e("GLib：SDK_INIT_LISTENER", "uc初始化成功");
			break;
		default:
			Log.e("GLib：SDK_INIT_LISTENER", "uc初始化失败");
			break;
		}
	}

	@Override
	public void callback(int code, String data) {
		this.onInitResult(code, data);
	}
}
