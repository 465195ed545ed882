package com.raldador.lib.constants;

/**
 * The carrier of the device's SIM.
 */
public enum Operator implements com.raldador.lib.pay.DeviceProvider {
	/**
	 * OTHER, type 0, is any carrier not listed, and it bills with MIX.
	 */
	OTHER(0, PayType.MIX), CM(1, PayType.CM), CU(2, PayType.CU), CT(3, PayType.CT);

	private final int type;
	private final PayType payType;

	Operator(int type, PayType payType) {
		this.type = type;
		this.payType = payType;
	}

	public int getType() {
		return type;
	}

	/** The carrier's own billing. */
	public PayType getPayType() {
		return payType;
	}
}
