package com.raldador.lib.constants;

/**
 * How the game is paid: a carrier's or a store's billing. CM, MM and MMW are China Mobile's,
 * CT and CTE China Telecom's, CU China Unicom's; MIX picks one by the carrier at start.
 */
public enum PayType implements com.raldador.lib.pay.PayType {
	CM(1, "cm"), CU(2, "cu"), CT(3, "ct"), CTE(4, "cte"), QQ(5, "qq"), MM(6, "mm"), BAIDU(7, "baidu"),
	/**
	 * Ids skip 10 to 12, so fromId(10) gives null; never derive an id from the ordinal.
	 */
	UC(8, "uc"), MIX(9, "mix"), MMW(13, "mmw");

	private final int id;
	private final String code;

	PayType(int id, String code) {
		this.id = id;
		this.code = code;
	}

	public int getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public int getValue() {
		return id;
	}

	/** The pay type with this id, or null. */
	public static PayType fromId(int id) {
		for (PayType t : values()) {
			if (t.id == id) {
				return t;
			}
		}
		return null;
	}

	/** The pay type with this code, or null. */
	public static PayType fromCode(String code) {
		// Case-sensitive: only "cm" matches CM, and "CM" or null gives null.
		for (PayType t : values()) {
			if (t.code.equals(code)) {
				return t;
			}
		}
		return null;
	}
}
