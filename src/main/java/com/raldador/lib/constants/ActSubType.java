package com.raldador.lib.constants;

/**
 * The outcome of a reported level run.
 */
public enum ActSubType implements com.raldador.lib.pay.CallResult {
	/**
	 * getValue gives these numbers, not the ordinal, so they hold when reordering.
	 */
	ACTSUBTYPE_CHUANGGUAN_PASS(1), ACTSUBTYPE_CHUANGGUAN_LOSE(2);

	private final int value;

	ActSubType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
