package com.raldador.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

/**
 * Resource ids by name, device facts and activity starts.
 */
public class CommUtils {

	/** The id of the string resource name in package pkg's R, or 0 when there is none. */
	public static int getResString(String pkg, String name) {
		return getResId(pkg, "string", name);
	}

	/** The id of the array resource name in package pkg's R, or 0 when there is none. */
	public static int getResArray(String pkg, String name) {
		return getResId(pkg, "array", name);
	}

	/**
	 * R keeps each resource type as a nested class, so the id is the static int field
	 * pkg.R$type.name. Any failure, such as no such class or field or a field that isn't an int,
	 * gives 0, which Android never hands out as a resource id.
	 */
	private static int getResId(String pkg, String type, String name) {
		try {
			return Class.forName(pkg + ".R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	/** The SIM's phone number, or "" when it can't be read. */
	public static String getPhoneNumber(Context context) {
		try {
			// Catching Exception also covers a missing permission (SecurityException), which gives
			// "" like an unknown number.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm.getLine1Number();
			return number == null ? "" : number;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getDPI(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	public static void gotoUrl(Activity activity, String url) {
		// Uri.parse does not check the text. startActivity throws when no app can view the uri.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void gotoActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}
}
