package com.raldador.lib.util;

import com.raldador.lib.constants.PayType;

/**
 * Reads a configured pay type, given as its code ("cm") or its id ("1").
 */
public class PayTypeParser {

	/** The pay type's code, or null when the text names none. */
	public static String parse(String text) {
		if (text == null) {
			return null;
		}
		String s = text.trim().toLowerCase();
		// Text of digits only is read as an id ("1"). Any other text must be a known code, and it
		// is returned trimmed and in lower case.
		if (s.matches("\\d+")) {
			PayType t = PayType.fromId(Integer.parseInt(s));
			return t == null ? null : t.getCode();
		}
		return PayType.fromCode(s) == null ? null : s;
	}
}
