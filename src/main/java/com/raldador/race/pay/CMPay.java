/*
 * Implements PayInterface on the GameInterface billing SDK. setActivity initialises the SDK. pay
 * maps the game's fee index to one of seven billing codes and calls doBilling with this object as
 * IPayCallback. onResult then reports to the stored callback. Exit and more games delegate to
 * GameInterface, and the lifecycle hooks are empty.
 */
package com.raldador.race.pay;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.raldador.tools.Debug;

public class CMPay implements PayInterface, GameInterface.IPayCallback {

    // 购买记录指令代码
    private final static String[] feeCodes = new String[]{"001", "002", "003", "004", "005", "006", "007",};
    /**
     * Held only from pay until onResult, which nulls it.
     */
    RaldaDorPayCallback callback = null;
    /**
     * Kept because onResult receives no index, so the index reported back comes from here.
     */
    int feeIndex = -1;
    private Activity activity = null;

    public static boolean hasMusic() {
        return GameInterface.isMusicEnabled();
    }

    @Override
    public void exit() {
        // The process ends only in onConfirmExit. Cancelling leaves the game running.
        GameInterface.exit(activity, new GameInterface.GameExitCallback() {
            public void onConfirmExit() {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                activity.finish();
            }

            public void onCancelExit() {

            }

        });

    }

    @Override
    public String getAbout() {

        return "公司名称：示例游戏工作室\n"
                + "客服电话：0000-00000000\n"
                + "客服邮箱：support@mail.example";
    }

    @Override
    public int getPayType() {
        return RaldadorPay.PAYTYPE_CM;
    }

    @Override
    public boolean hasExit() {
        return true;
    }

    @Override
    public boolean hasMoreGame() {
        return true;
    }

    @Override
    public void moreGame() {
        GameInterface.viewMoreGames(activity);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResult(int resultCode, String resultMessage, Object extra) {
        switch (resultCode) {
            // Only result code 1 is success. Every other code reports failure for the stored
            // index.
            case 1:
                // 支付成功
                callback.onSuccess(feeIndex);
                break;
            default:
                // 未支付情况
                callback.onFaild(feeIndex);
        }
        callback = null;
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
        // Valid indexes are 0..6. Index 7, for example, fails immediately without a billing call.
        if (feeIndex < 0 || feeIndex >= feeCodes.length) {
            Debug.logd("TAR_PAY_CM", "直接回调  feeIndex = " + feeIndex);
            callback.onFaild(feeIndex);
            return;
        }
        this.callback = callback;
        this.feeIndex = feeIndex;
        Debug.logd("TAR_PAY_CM", "调用SDK计费");
        // Needs the activity passed to setActivity. The result comes back later through onResult.
        GameInterface.doBilling(activity, true, true, feeCodes[feeIndex], null, this);
    }

    @Override
    public void setActivity(Activity activity) {
        // The SDK is initialised only for a non-null activity, but the field is assigned either
        // way.
        if (activity != null) {
            GameInterface.initializeApp(activity);
        }
        this.activity = activity;
    }
}
