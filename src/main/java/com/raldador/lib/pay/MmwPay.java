package com.raldador.lib.pay;

import android.app.Activity;

/**
 * China Mobile's MM billing with the MMW codes and app (glib_sms_mmw_*).
 */
public class MmwPay extends MmPay {
	/**
	 * Differs from MmPay only in which resources it reads.
	 */
	public MmwPay(Activity activity) {
		super(activity, "glib_sms_mmw_codes", "glib_sms_mmw_app_id", "glib_sms_mmw_app_key");
	}
}
