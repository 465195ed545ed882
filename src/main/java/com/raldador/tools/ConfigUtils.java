package com.raldador.tools;

import android.content.Context;

/**
 * The build's flags, read at start from the racer_* strings ("true" sets a flag).
 */
public class ConfigUtils {
	/** cheaper gold packs */
	public static boolean LOW_CHARGE = false;
	/** China Telecom's official build: the 29-yuan items cost 20 */
	public static boolean CT_OFFICAL = false;
	/** China Mobile's official build: music as its community says */
	public static boolean RACER_CM_OFFICL = false;
	/** Baidu's promotion build: Baidu's SDK starts and exits the game */
	public static boolean RACER_BAIDU_PROPAGANDA = false;
	/** MM's official build: with too little gold, remind to buy instead of paying at once */
	public static boolean MM_OFFICAL = false;
	/** prices left out of the layers; no build string sets it */
	public static boolean SWINDLE_CUSTOMER = false;
	/** a closed layer opens no further shop */
	public static boolean POP_ONCE_ONLY = false;
	/** gold x10 only after the first gold race's tutorial */
	public static boolean POP_GIFT_DELAY = false;

	/**
	 * Until this runs, every flag keeps its false default. Calling it again rereads each named
	 * string.
	 */
	public static void init(Context context) {
		LOW_CHARGE = flag(context, "racer_low_charge");
		CT_OFFICAL = flag(context, "racer_ct_officl");
		RACER_CM_OFFICL = flag(context, "racer_cm_officl");
		RACER_BAIDU_PROPAGANDA = flag(context, "racer_baidu_propaganda");
		MM_OFFICAL = flag(context, "racer_mm_offical");
		POP_ONCE_ONLY = flag(context, "racer_pop_once_only");
		POP_GIFT_DELAY = flag(context, "racer_pop_gift_delay");
	}

	/**
	 * A missing resource gives id 0 and leaves the flag false. Otherwise only "true", in any
	 * letter case and with surrounding spaces ignored, sets it; "yes" or "1" read as false.
	 */
	private static boolean flag(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id != 0 && "true".equalsIgnoreCase(context.getString(id).trim());
	}
}
