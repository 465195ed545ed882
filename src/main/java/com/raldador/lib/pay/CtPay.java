/*
 * Adapts the EgamePay SDK to GLibPay. The first instance initializes EgamePay and CheckTool, and
 * each instance loads the code tables. pay posts a CtPayTask that fills the shared payParams map
 * and starts the payment. CtPayCallback maps success, failure and cancel to 1, 0 and 2.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.dserv.CheckTool;

import com.raldador.lib.util.CommUtils;

import java.util.HashMap;
import java.util.Map;

public class CtPay implements GLibPay {

    Activity activity;
    private Handler handler;
	/**
	 * Shared by every payment. CtPayTask replaces its toolsAlias entry before each call.
	 */
	static HashMap payParams = new HashMap();
	private static String[] feeNames = null;
	static String[] ctCodes = null;
    /**
     * Static, so the SDK init runs once per process however many CtPay objects are built.
     */
    private static boolean initialized = false;

	public CtPay(Activity activity) {
		Log.i("GLib", "CT Pay SDK created");
	    this.activity = activity;
	    handler = new Handler();
	    
	    // 电信初始化
	    if (initialized == false) {
			EgamePay.init(activity);
			CheckTool.init(activity);
			initialized = true;
	    }
	    
	    this.loadCtConfig();
	}

	private void loadCtConfig() {
		feeNames = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_fee_names"));
		ctCodes = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_ct_codes"));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	public void onCreate() {}
    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
	public void onStop() {}
    public void onDestroy(){}
    
	public int getOper() {
		return 0xFF0000;
	}

	public String getName() {
		return "电信";
	}
	
	public GLibPayInfo getA5PayInfo(int index) {
		return null;
	}
	
	class CtPayCallback implements EgamePayListener {
		private GLibPayCallback callback;
		private int position;
		
		public CtPayCallback(int position, GLibPayCallback callback) {
			this.position = position;
			this.callback = callback;
		}

		/**
		 * Each handler logs toolsAlias from the map the SDK passes in, so a map without that key
		 * logs null.
		 */
		public void payCancel(Map arg0) {
			Log.e("Pay_CT", arg0.get("toolsAlias")+"支付取消");
			callback.onPayResult(2, position);
		}

		public void payFailed(Map arg0, int arg1) {
			Log.e("Pay_CT", arg0.get("toolsAlias")+"支付失败：错误代码："+arg1);
			callback.onPayResult(0, position);
		}

		public void paySuccess(Map arg0) {
			Log.e("Pay_CT", arg0.get("toolsAlias")+"支付成功");
			callback.onPayResult(1, position);
		}
	}
	
	public void pay(int position, GLibPayCallback callback) {
		handler.post(new CtPayTask(this, position, callback));
	}
}
