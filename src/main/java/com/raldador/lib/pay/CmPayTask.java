/*
 * Starts billing for one position on the handler thread, passing CmPay.payType as it stands at run
 * time and the fee code at that position.
 */
package com.raldador.lib.pay;

import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

class CmPayTask implements Runnable {
	final CmPay owner;
	private final GLibPayCallback callback;
	private final int position;

	CmPayTask(CmPay owner, int position, GLibPayCallback callback) {
		this.owner = owner;
		this.position = position;
		this.callback = callback;
	}
	public void run() {
		Log.e("GLibPay_CM", "移动计费索引:"+CmPay.feeCodes[position]);
		
		GameInterface.doBilling(owner.activity,
			2,
			CmPay.payType,
			CmPay.feeCodes[position], 
			null,
			owner.new CmPayCallback(position, callback));
	}
}
