package com.raldador.lib.util;

/**
 * Text helpers for GLib's settings.
 */
public class StringUtil {
	/** The place in a text that replaceCompanyName fills. */
	public static final String COMPANY_NAME = "{company}";

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** "true", "yes", "on" or "1", in any case. */
	public static boolean isEnabled(String s) {
		if (s == null) {
			return false;
		}
		s = s.trim();
		// Among digits only "1" counts; "0" and any other text are false.
		return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("on") || s.equals("1");
	}

	public static boolean isTrue(String s) {
		return s != null && s.trim().equalsIgnoreCase("true");
	}

	public static String replaceCompanyName(String text, String company) {
		// A null company empties the placeholder rather than writing "null". Every occurrence is
		// replaced.
		return text == null ? null : text.replace(COMPANY_NAME, company == null ? "" : company);
	}

	/** The number in s, or 0 when s holds none. */
	public static int toInt(String s) {
		try {
			// A null s throws inside the try, so it gives 0, as do "1.5" and numbers beyond int
			// range.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** "major.minor.patch" as major * 10000 + minor * 100 + patch; missing or bad parts count 0. */
	public static int parseVersion(String version) {
		int v = 0;
		String[] parts = version == null ? new String[0] : version.trim().split("\\.");
		for (int i = 0; i < 3; i++) {
			// Each part takes two decimal places. "1.2.3" gives 10203 and "2.10" gives 21000. A
			// part of 100 or more spills into the part above, and a fourth part is ignored.
			v = v * 100 + (i < parts.length ? toInt(parts[i]) : 0);
		}
		return v;
	}

	/** The variant key as the build holds it; no decoding is done here. */
	public static String decrypt(String text) {
		return text;
	}
}
