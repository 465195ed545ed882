/*
 * Implements PayInterface with no billing SDK. pay shows an AlertDialog, and the button pressed is
 * reported straight to the callback as success or failure, with no charge made. exit asks for
 * confirmation before ending the process. More games and the lifecycle hooks do nothing.
 */
package com.raldador.race.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.raldador.tools.Debug;

public class FreePay implements PayInterface {
    private RaldaDorPayCallback callback;

    private Activity activity;
    private int feeIndex;

    /**
     * Index 0 reports failure and any other value reports success. Both use the fee index from the
     * most recent pay, so pay must have run first.
     */
    public void click(int index) {
        if (index == 0) {
            callback.onFaild(feeIndex);
        } else {
            callback.onSuccess(feeIndex);
        }
    }

    @Override
    public void exit() {
        // Not cancelable, so the player must choose. "返回" closes the dialog without doing
        // anything.
        new AlertDialog.Builder(activity).setTitle("退出确认").setMessage("确认退出游戏?")

            .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    activity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);

                }
            }).setNegativeButton("返回", null).setCancelable(false).show();
    }

    @Override
    public String getAbout() {
        return "公司名称：示例游戏工作室\n" + "客服电话：0000-11111111 \n" + "客服邮箱：support@mail.example";
    }

    @Override
    public int getPayType() {
        return 0;
    }

    @Override
    public boolean hasExit() {
        return true;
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
        // Unlike the SDK adapters, these fields are never cleared after reporting. Each pay simply
        // overwrites them.
        this.callback = callback;
        this.feeIndex = feeIndex;
        Debug.loge("付费", "付费付费付费确认~~");

        // Not cancelable, so every pay ends with exactly one of the two callbacks.
        new AlertDialog.Builder(activity).setTitle("付费确认").setMessage("确认购买?")
            .setPositiveButton("购买", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Success is reported straight away for the stored index.
                    FreePay.this.callback.onSuccess(FreePay.this.feeIndex);

                }
            }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                FreePay.this.callback.onFaild(FreePay.this.feeIndex);
            }
        }).setCancelable(false).show();

    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

}
