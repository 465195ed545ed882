package com.raldador.lib.constants;

/**
 * The kind of a reported activity: a level run.
 */
public enum ActType implements com.raldador.lib.pay.PaySdkType {
	/**
	 * getValue gives 1, not the ordinal.
	 */
	ACTTYPE_CHUANGGUAN(1);

	private final int value;

	ActType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
