/*
 * Adapts the SMS purchase SDK to PayInterface. setActivity registers the app credentials and
 * starts SDK initialisation. pay sends an order for the fee code at the requested index only after
 * initialisation has reported back. The SDK answers through the listener methods on this same
 * object, which turn the billing result code into success or failure for the stored callback and
 * index. The lifecycle, more-game and exit hooks do nothing.
 */
package com.raldador.race.pay;

import android.app.Activity;

import com.raldador.tools.Debug;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

public class MMPay implements PayInterface, OnSMSPurchaseListener{
	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	
	/**
	 * Indexed by the fee index passed to pay, so valid indices are 0 to 5; any other index fails
	 * at once.
	 */
	private static final String[] feeCodes = new String[]{"YOUR_MM_PAYCODE_01","YOUR_MM_PAYCODE_02",
		"YOUR_MM_PAYCODE_03","YOUR_MM_PAYCODE_04","YOUR_MM_PAYCODE_05","YOUR_MM_PAYCODE_06"};
	
	/**
	 * Set by onInitFinish whatever result code it receives, and cleared again on each setActivity
	 * with a non-null activity.
	 */
	private boolean isInitSuccess = false;
	RaldaDorPayCallback callback = null;
	int feeIndex = -1;
	
	private Activity activity = null;
	
	public void pay(int index, RaldaDorPayCallback cb) {
		// An index out of range or an unfinished init reports failure synchronously, without
		// replacing the stored callback or index.
		if (isInitSuccess && (index >= 0 && index < feeCodes.length)) {
			this.callback = cb;
			this.feeIndex = index;
			Debug.logd("TAR_PAY_MM", "调用SDK计费");
			SMSPurchase.getInstance().smsOrder(activity, feeCodes[index], this);
		} else {
			Debug.logd("TAR_PAY_MM", "直接回调  index = " + index + " init Result:" + isInitSuccess);
			cb.onFaild(index);
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public boolean hasMoreGame() {
		return false;
	}

	@Override
	public void moreGame() {

	}

	@Override
	public boolean hasExit(){
		return false;
	}
	@Override
	public void exit() {

	}

	@Override
	public String getAbout() {
		return "公司名称：示例软件公司\n客服电话：000-00000000 \n客服邮箱：support@company.example";
	}

	@Override
	public int getPayType() {
		return RaldadorPay.PAYTYPE_CM;
	}

	@Override
	public void setActivity(Activity activity) {
		if (activity != null) {
			isInitSuccess = false;
			SMSPurchase.getInstance().setAppInfo(APPID, APPKEY, 1);
			SMSPurchase.getInstance().smsInit(activity, this);
			this.activity = activity;
		}
	}

	@Override
	public void onBillingFinish(int callbackCode, HashMap arg1) {
		Debug.logd("TAR_PAY_MM", "mm pay callback :"+SMSPurchase.getReason(callbackCode));
		// Only result code 1001 counts as success; every other code reports failure for the index
		// saved by pay.
		switch (callbackCode) {
		case 1001://支付成功
			callback.onSuccess(feeIndex);//成功
			break;
		default:
			callback.onFaild(feeIndex);//失败
			break;
		}
		callback = null;
	}

	@Override
	public void onInitFinish(int callbackCode) {
		isInitSuccess = true;
		Debug.logd("MMPAY", "callbackCode:" + callbackCode);
	}
}
