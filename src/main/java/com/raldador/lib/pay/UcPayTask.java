/*
 * Runnable that UcPay.pay posts to its handler to start one purchase: it fills an Intent from
 * UcPay's static arrays at payIndex and passes it, together with a new PayResultListener, to
 * SDKCore.pay.
 */
package com.raldador.lib.pay;

import android.content.Intent;
import android.util.Log;

import cn.uc.paysdk.SDKCore;

class UcPayTask implements Runnable {

	final UcPay owner;

	private final int payIndex;
	private final GLibPayCallback callback;

	UcPayTask(UcPay pay, int index, GLibPayCallback callback) {
		this.owner = pay;
		this.payIndex = index;
		this.callback = callback;
	}

	@Override
	public void run() {
		Log.e("UC", "UCPAY");

		// 定义Intent对象
		Intent intent = new Intent();
		intent.putExtra("app_name", UcPay.gameName);
		// moneys entries are integers divided by 100 with integer division, so "600" becomes "6"
		// and "650" also gives "6"; a non-numeric entry throws here, outside the try.
		intent.putExtra("order_amount",
				""
						+ (Integer.parseInt(UcPay.moneys[this.payIndex]) / 100));
		intent.putExtra("product_name",
				UcPay.productNames[this.payIndex]);
		// An index beyond any of the arrays throws before the try, so no callback is made.
		intent.putExtra("pay_code", UcPay.payCodes[this.payIndex]);
		// 可添加自定义扩展参数
		intent.putExtra("attach_info", "dodo");

		try {
			// 支付结果回调
			UcPay.PayResultListener callback = this.owner.new PayResultListener(
					this.payIndex, this.callback);
			SDKCore.pay(UcPay.activity, intent, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
