/*
 * Adapts the GameInterface billing SDK to GLibPay. The SDK is initialized once per process and
 * each instance loads the fee codes into a static array. pay posts a CmPayTask, whose
 * CmPayCallback turns the SDK result code into a GLibPayCallback result.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.raldador.lib.appconfig.AppConfig;
import com.raldador.lib.util.CommUtils;

public class CmPay implements GLibPay {
    Activity activity;
    private Handler handler;
	static String[] feeCodes = null;
    /**
     * Static, so the SDK init in initCmPay happens only once even if several CmPay objects are
     * created. feeCodes is still reloaded by each one.
     */
    private static boolean initialized = false;
    
    //移动计费类型
    static int payType = 2;
	
	public CmPay(Activity activity) {
	    this.activity = activity;
	    handler = new Handler();
	    this.initCmPay();
	}
	
	private void initCmPay() {
		// 移动初始化
		if (initialized == false) {
			GameInterface.initializeApp(activity);
			initialized = true;
		}
		feeCodes = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_cm_fee_indexs"));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onCreate() {}
	public void onStart() {}
    public void onResume() {}
    public void onPause() {}
	public void onStop() {}
    public void onDestroy(){}
    
	public int getOper() {
		return 255;
	}

	public String getName() {
		return "移动基地";
	}
	
	public GLibPayInfo getA5PayInfo(int index) {
		return null;
	}
	
	public void pay(int position, GLibPayCallback callback) {
		
		Log.e("GLibPay_CM", "移动计费类型:"+payType);
		// The log above shows the value before this check. Once set to 1, nothing here sets
		// payType back to 2, so later payments at any position also use 1.
		if(AppConfig.getInstance().isSmsFeeActivated(position))
			payType = 1;
		Runnable payTask = new CmPayTask(this, position, callback);
		handler.post(payTask);
	}
	
	class CmPayCallback implements GameInterface.IPayCallback {
		private GLibPayCallback callback;
		private int position;
		
		public CmPayCallback(int position, GLibPayCallback callback) {
			this.position = position;
			this.callback = callback;
		}
		
		public void onResult(int arg0, String arg1, Object arg2) {

			// Codes 1, 2 and 3 are all reported as 1, and any other code is reported as 2.
			switch (arg0) {
				case 1:
				case 2:
				case 3:
					callback.onPayResult(1, position);
					break;

				default:
					callback.onPayResult(2, position);
					break;
			}
		}
	}
}
