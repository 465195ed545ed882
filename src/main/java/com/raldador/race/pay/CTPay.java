/*
 * Wraps EgamePay. setActivity calls EgamePay.init. pay sends a tool alias and description chosen
 * by fee index, with this object as the listener. payCancel, payFailed and paySuccess report to
 * the stored callback and then reset the pending state. Exit and the lifecycle hooks do nothing,
 * and hasExit and hasMoreGame both return false.
 */
package com.raldador.race.pay;

import android.app.Activity;
import android.content.Intent;

import cn.egame.terminal.moregame.MoreGameActivity;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.Map;

public class CTPay implements PayInterface, EgamePayListener {
    private Activity activity = null;
    private int feeIndex = -1;
    private RaldaDorPayCallback callback = null;
    /**
     * All six aliases are identical, so only the description differs per index. feeDescribe is
     * read with the same index, so it must be at least as long as this array.
     */
    private String[] feeCodes = new String[]{"108462", "108462", "108462", "108462", "108462", "108462",};
    private String[] feeDescribe = new String[]{"全明星礼包", "40000金币", "126000金币", "220000金币", "345000金币", "720000金币",};
    private String gamecode = "";

    @Override
    public void exit() {
    }

    @Override
    public String getAbout() {
        return "公司名称：示例游戏工作室\n" + "客服电话：0000-00000000\n" + "客服邮箱：support@mail.example";
    }

    @Override
    public int getPayType() {
        return RaldadorPay.PAYTYPE_CT;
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
        // Opens MoreGameActivity with the bundle MoreGameActivity builds from gamecode.
        Intent intent = new Intent(activity, MoreGameActivity.class);
        intent.putExtras(MoreGameActivity.getBundle(gamecode));
        activity.startActivity(intent);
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
        // Valid indexes are 0..5. Anything else fails without contacting EgamePay.
        if (feeIndex < 0 || feeIndex >= feeCodes.length) {
            callback.onFaild(feeIndex);
            return;
        }
        this.feeIndex = feeIndex;
        this.callback = callback;
        // Index 1, for example, sends alias "108462" with description "40000金币".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("toolsAlias", feeCodes[feeIndex]);
        params.put("toolsDesc", feeDescribe[feeIndex]);
        EgamePay.pay(activity, params, this);

    }

    @Override
    public void payCancel(Map<String, String> params) {
        callback.onFaild(feeIndex);
        // Cancel, failure and success all clear the pending state the same way, so one pay yields
        // one report.
        feeIndex = -1;
        callback = null;
    }

    @Override
    public void payFailed(Map<String, String> params, int errorCode) {
        callback.onFaild(feeIndex);
        feeIndex = -1;
        callback = null;
    }

    @Override
    public void paySuccess(Map<String, String> params) {
        callback.onSuccess(feeIndex);
        feeIndex = -1;
        callback = null;
    }

    @Override
    public void setActivity(Activity activity) {
        EgamePay.init(activity);
        this.activity = activity;
    }
}
