/*
 * Reports an activity's sdk type and call result as plain ints, together with the payment key and
 * failure reason, in a record of type payment. Unset ints go out as 0. A null key or reason is
 * left out of the JSON, because JSONObject.put removes a key given null.
 */
package com.raldador.lib.userrecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment or another reported activity, and how it ended.
 */
public class PaymentRecord extends RecordBase {
	private int sdkType;
	private int callResult;
	private String paymentKey;
	private String failReason;

	public PaymentRecord(UserInfo info) {
		super(info);
	}

	public void setSdkType(int sdkType) {
		this.sdkType = sdkType;
	}

	public void setCallResult(int callResult) {
		this.callResult = callResult;
	}

	public void setPaymentKey(String paymentKey) {
		this.paymentKey = paymentKey;
	}

	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}

	protected String getType() {
		return "payment";
	}

	protected void fill(JSONObject o) throws JSONException {
		o.put("sdkType", sdkType);
		o.put("callResult", callResult);
		o.put("paymentKey", paymentKey);
		o.put("failReason", failReason);
	}
}
