/*
 * Sets toolsAlias in the shared map to the ctCodes entry at this position, then starts the payment
 * with a CtPayCallback bound to the same position.
 */
package com.raldador.lib.pay;

import cn.egame.terminal.paysdk.EgamePay;

class CtPayTask implements Runnable {
	final CtPay owner;
	private final GLibPayCallback callback;
	private final int position;

	CtPayTask(CtPay owner, int position, GLibPayCallback callback) {
		this.owner = owner;
		this.position = position;
		this.callback = callback;
	}
	public void run() {
		CtPay.payParams.put("toolsAlias", CtPay.ctCodes[position]);
		CtPay.CtPayCallback ctcallback = owner.new CtPayCallback(position, callback);
		EgamePay.pay(owner.activity, CtPay.payParams, ctcallback);
	}
}
