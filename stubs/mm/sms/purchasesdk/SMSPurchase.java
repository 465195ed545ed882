// Stand-in for China Mobile's MM SMS purchase SDK (not served by any registry): an order answers
// as sdkstub.StandIn says, 1001 paid, 1002 not paid, 1003 cancelled.
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

import sdkstub.StandIn;

public class SMSPurchase {
	public static final int INIT_OK = 1000;
	public static final int ORDER_OK = 1001;
	public static final int ORDER_FAILED = 1002;
	public static final int ORDER_CANCELLED = 1003;

	private static final SMSPurchase instance = new SMSPurchase();
	private String appId;

	public static SMSPurchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey, int mode) {
		this.appId = appId;
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		StandIn.record("mm.smsInit " + appId);
		listener.onInitFinish(INIT_OK);
	}

	public void smsOrder(Context context, String code, OnSMSPurchaseListener listener) {
		StandIn.record("mm.smsOrder " + code);
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("Paycode", code);
		switch (StandIn.payment()) {
		case PAID:
			listener.onBillingFinish(ORDER_OK, info);
			break;
		case CANCELLED:
			listener.onBillingFinish(ORDER_CANCELLED, info);
			break;
		default:
			listener.onBillingFinish(ORDER_FAILED, info);
		}
	}

	public static String getReason(int code) {
		return code == INIT_OK ? "init ok" : code == ORDER_OK ? "paid" : code == ORDER_CANCELLED ? "cancelled" : "not paid";
	}
}
