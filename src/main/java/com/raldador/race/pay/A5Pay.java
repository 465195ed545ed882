/*
 * Adapts GLib to the PayInterface the game calls, forwarding each lifecycle hook to GLib and
 * routing purchases through GLibPay with this object as the result listener. setActivity must run
 * first. It stores the activity, marks the adapter ready and calls GLib.onCreate. When
 * ConfigUtils.RACER_BAIDU_PROPAGANDA is set, it also starts DKPlatform, whose exit flow then
 * replaces GLibMenu's. A purchase parks the game's callback in a field until onPayResult reports
 * on it and clears it.
 */
package com.raldador.race.pay;

import android.app.Activity;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.raldador.lib.GLib;
import com.raldador.lib.GLib.GLibAbout;
import com.raldador.lib.GLib.GLibMenu;
import com.raldador.lib.GLib.GLibPay;
import com.raldador.lib.pay.GLibPayCallback;
import com.raldador.tools.ConfigUtils;

import org.json.JSONObject;

public class A5Pay implements PayInterface, GLibPayCallback {
    private Activity activity = null;
    private RaldaDorPayCallback callback = null;
    /**
     * Set only by setActivity. Until then pay fails at once without reaching GLibPay.
     */
    private boolean init_success = false;

    public static boolean hasMusic() {
        return GLibMenu.isStartGameNeedsMusic();
    }

    @Override
    public void exit() {
        if (ConfigUtils.RACER_BAIDU_PROPAGANDA) {
            // Whatever response string DKPlatform returns, the handler finishes the activity and
            // then ends the process.
            DKPlatform.getInstance().bdgameExit(activity, new IDKSDKCallBack() {
                @Override
                public void onResponse(String response) {
                    activity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            });
        } else {
            GLibMenu.exitGame();
        }
    }

    @Override
    public String getAbout() {
        // Each field becomes one line through getString, so empty fields drop out. With a name and
        // a version but no other data, the text has just those two lines.
        return getString("游戏名称", GLibAbout.getGameName()) + getString("游戏版本", GLibAbout.getGameVersionName())
                + getString("公司名称", GLibAbout.getCompanyName()) + getString("客服电话", GLibAbout.getServiceCallNumber())
                + getString("客服邮箱", GLibAbout.getServiceMail()) + getString("免责声明", GLibAbout.getDisClainmer());
    }

    @Override
    public int getPayType() {
        int payType = GLibMenu.getPayType();
        // Folds GLib's pay codes into 0..3. Codes 1, 6 and 13 give 0, 2 gives 1, 3 gives 2, and
        // any other code, including 0, gives 3. For example, GLib code 6 reaches the caller as 0.
        switch (payType) {
            case 1:
            case 6:
            case 13:
                payType = 0;
                break;
            case 2:
                payType = 1;
                break;
            case 3:
                payType = 2;
                break;
            default:
                payType = 3;
                break;
        }
        return payType;
    }

    public String getString(String key, String value) {
        // A null or empty value yields "" so the field leaves no line. Otherwise the result is
        // "key:value" plus a newline.
        return (value == null || value.length() == 0) ? "" : key + ":" + value + "\n";
    }

    @Override
    public boolean hasExit() {
        return true;
    }

    @Override
    public boolean hasMoreGame() {
        return GLibMenu.getMoreGamesMenu() != null;
    }

    @Override
    public void moreGame() {
        if (hasMoreGame()) {
            GLibMenu.getMoreGamesMenu().getCmd().action();
        }
    }

    @Override
    public void onDestroy() {
        GLib.onDestroy();
    }

    @Override
    public void onPause() {
        GLib.onPause();
    }

    @Override
    public void onPayResult(int state, int index) {
        // Only state 1 counts as success. Any other state reports failure for the same index.
        if (state == 1) {
            // 付费成功
            callback.onSuccess(index);
        } else {
            // 付费失败
            callback.onFaild(index);
        }
        // Each result uses up the callback that pay stored, so every purchase needs its own pay
        // call.
        callback = null;
    }

    @Override
    public void onResume() {
        GLib.onResume();
    }

    @Override
    public void onStart() {
        GLib.onStart();
    }

    @Override
    public void onStop() {
        GLib.onStop();
    }

    @Override
    public void pay(int feeIndex, RaldaDorPayCallback callback) {
        if (init_success) {
            this.callback = callback;
            GLibPay.pay(feeIndex, this);
        } else {
            // Before setActivity, the caller hears failure for the index it asked for.
            callback.onFaild(feeIndex);
        }
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
        init_success = true;
        GLib.onCreate(activity);

        if (ConfigUtils.RACER_BAIDU_PROPAGANDA) {

            IDKSDKCallBack callBack = new IDKSDKCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        int functionCode = responseJson.getInt("function_code");
                        // Only a response whose function_code is 5001 triggers bdgameInit, and
                        // that call's reply is ignored. A response that is not JSON or lacks the
                        // key is printed and dropped.
                        if (functionCode == 5001) {
                            DKPlatform.getInstance().bdgameInit(A5Pay.this.activity, new IDKSDKCallBack() {
                                @Override
                                public void onResponse(String initResponse) {
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // The outcome of init arrives asynchronously in callBack above, after setActivity has
            // already returned.
            DKPlatform.getInstance().init(activity, true, DKPlatformSettings.SdkMode.SDK_BASIC, null, null, callBack);
        }

    }

    /**
     * Present for callers that share scores. This adapter ignores every argument.
     */
    public void shareToWeibo(int color, String record, String company) {
        // do nothing in A5Pay
    }
}
