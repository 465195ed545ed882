// Stand-in for UC's pay SDK (not served by any registry): a payment answers as sdkstub.StandIn says.
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import sdkstub.StandIn;

public class SDKCore {
	public static void registerEnvironment(Application app) {
		StandIn.record("ucpay.registerEnvironment");
	}

	public static void pay(Activity activity, Intent order, SDKCallbackListener listener) {
		StandIn.record("ucpay.pay " + order.getStringExtra("pay_code") + " " + order.getStringExtra("order_amount"));
		if (StandIn.payment() == StandIn.Answer.PAID) {
			listener.onSuccessful(0, new Response(Response.LISTENER_TYPE_PAY));
		} else {
			listener.onErrorResponse(new SDKError(StandIn.payment().name()));
		}
	}

	public static void exitSDK(Activity activity) {
		StandIn.record("ucpay.exitSDK");
	}
}
