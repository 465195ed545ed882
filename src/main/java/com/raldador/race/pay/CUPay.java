/*
 * Bridges PayInterface to the SDK reached through Utils.getInstances(). setActivity calls initSDK
 * with the activity and 0. pay sends a billing code per fee index with this object as the
 * listener. PayResult turns the SDK's result code into success or failure for the stored index.
 * The other members return false or do nothing.
 */
package com.raldador.race.pay;

import android.app.Activity;

import com.raldador.tools.Debug;
import com.unicom.dcLoader.Utils;

public class CUPay implements PayInterface, Utils.UnipayPayResultListener {

    // 购买记录指令代码
    private final static String[] feeCodes = new String[]{"001", "001", "001", "001", "001", "001"};
    private Activity activity;
    private RaldaDorPayCallback callback = null;
    private int feeIndex = -1;

    @Override
    public void PayResult(String payCode, int resultCode, String resultMessage) {
        // Code 9 is success, and codes 2 and 3 are failure. Any other code calls neither, yet the
        // state below is still cleared.
        if (resultCode == 9) {
            callback.onSuccess(feeIndex);
        } else if (resultCode == 2) {
            callback.onFaild(feeIndex);
        } else if (resultCode == 3) {
            callback.onFaild(feeIndex);
        }
        feeIndex = -1;
        callback = null;
    }

    @Override
    public void exit() {

    }

    @Override
    public String getAbout() {
        return "公司名称：示例游戏工作室\n" + "客服电话：0000-11111111 \n" + "客服邮箱：support@mail.example";
    }

    @Override
    public int getPayType() {
        // 联通
        return RaldadorPay.PAYTYPE_CU;
    }

    @Override
    public boolean hasExit() {
        return false;
    }

    @Override
    public boolean hasMoreGame() {
        return false;
    }

    @Override
    public void moreGame() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void pay(int feeIndex, RaldaDorPayCallback callback) {
        // Fees past CUPay's six codes, such as GoldTimes10's 7 and GiftPackageLayer's 8, fail here.
        if (feeIndex < 0 || feeIndex >= feeCodes.length) {
            callback.onFaild(feeIndex);
            return;
        }
        this.feeIndex = feeIndex;
        this.callback = callback;
        Debug.logd("TAR_PAY_MM", "调用SDK计费");
        // Every index maps to "001", so the SDK request is the same for all six. Only the stored
        // feeIndex tells the caller which item was bought.
        Utils.getInstances().pay(activity, feeCodes[feeIndex], this);

    }

    @Override
    public void setActivity(Activity activity) {
        // Must run before pay, which uses the stored activity.
        Utils.getInstances().initSDK(activity, 0);
        this.activity = activity;
    }

}
