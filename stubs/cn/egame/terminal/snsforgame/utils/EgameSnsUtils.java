// Stand-in for China Telecom's Egame SNS SDK (not served by any registry): its encoding of values
// sent to the SNS, here Base64 of the UTF-8 text.
package cn.egame.terminal.snsforgame.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EgameSnsUtils {
	public static String encrypt(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
