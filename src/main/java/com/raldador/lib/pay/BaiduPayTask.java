/*
 * Runs one payment on the handler thread. It builds the item info from BaiduPay's static tables at
 * the given position and adds the billing data that BaiduPay.payTypes calls for. It then opens the
 * SDK pay center, with a BaiduPayCallback to receive the result.
 */
package com.raldador.lib.pay;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.DKCMGBData;
import com.duoku.platform.single.item.DKCMMMData;
import com.duoku.platform.single.item.GamePropsInfo;

class BaiduPayTask implements Runnable {
	final BaiduPay owner;
	private final GLibPayCallback callback;
	private final int position;

	BaiduPayTask(BaiduPay owner, int position, GLibPayCallback callback) {
		this.owner = owner;
		this.position = position;
		this.callback = callback;
	}
	public void run() {

		// The price is the fee resource divided by 100 using integer division, so "600" becomes
		// "6" and "150" becomes "1". A non-numeric entry throws NumberFormatException. A position
		// outside any array throws before the SDK is called.
		GamePropsInfo propsInfo = new GamePropsInfo(
        		BaiduPay.baiduCodes[position],
        		""+Integer.parseInt(BaiduPay.feeMoneys[position])/100,
        		BaiduPay.feeNames[position],
                "dododo");
		
		DKCMMMData cmmmData = null;
		DKCMGBData cmgbData = null;
		
		// Uses the same branch rule as BaiduPay.initSdk, but here the data carries this position's
		// fee index or pay code.
		if ("1".equals(BaiduPay.payTypes)) { //基地
			cmgbData = new DKCMGBData(BaiduPay.cmFeeIndexes[position]);
		} else if ("2".equals(BaiduPay.payTypes)) { //MM
			cmmmData = new DKCMMMData(BaiduPay.appId, BaiduPay.appKey);
			cmmmData .setUserdata("dododo"); //透传信息码
			cmmmData .setSKIN(1);	// 设置自定义计费界面
			cmmmData .setPaycode(BaiduPay.mmwCodes[position]);
		} else {//两家都
			cmmmData = new DKCMMMData(BaiduPay.appId, BaiduPay.appKey);
			cmmmData .setUserdata("dododo"); //透传信息码
			cmmmData .setSKIN(1);	// 设置自定义计费界面
			cmmmData .setPaycode(BaiduPay.mmwCodes[position]);
			cmgbData = new DKCMGBData(BaiduPay.cmFeeIndexes[position]);
		}
		
		IDKSDKCallBack cb = owner.new BaiduPayCallback(position, callback);
		DKPlatform.getInstance().invokePayCenterActivity(
        		owner.activity,
                propsInfo,
                null,
                cmmmData,
                cmgbData,
                null,
                cb);		
	}
}
