/*
 * Adapts the DKPlatform SDK to the GLibPay interface. The constructor reads game info and fee
 * tables from app resources into static fields, then initializes the SDK. pay posts a BaiduPayTask
 * that reads the same static arrays by position and reports back through BaiduPayCallback. Because
 * the tables are static, each new instance overwrites them for all earlier ones. Of the lifecycle
 * calls, only resume, pause and destroy are forwarded to the SDK.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.DKCMGBData;
import com.duoku.platform.single.item.DKCMMMData;
import com.raldador.lib.util.CommUtils;

import org.json.JSONObject;

public class BaiduPay implements GLibPay {
	
    Activity activity;
    static String appId=null;
    static String appKey=null;
    
    /*基地app 公司信息*/
    private static String gameName = null; 
    private static String companyName = null; 
    private static String serviceNumber = null; 
    /**
     * Decides which billing data initSdk and BaiduPayTask build. "1" builds only DKCMGBData and
     * "2" builds only DKCMMMData. Any other value, including null when the resource is missing,
     * builds both.
     */
    static String payTypes = null;
    
    /**
     * Created in the constructor, so pay tasks run on the looper of the thread that built this
     * object. That thread must have a Looper, or the Handler constructor throws.
     */
    private Handler handler;
	
	/**
	 * These five arrays are parallel and indexed by pay position. Each needs an entry for every
	 * position that pay is called with.
	 */
	static String[] baiduCodes = null;
	static String[] mmwCodes = null;
	static String[] cmFeeIndexes = null;
	static String[] feeNames = null;
	static String[] feeMoneys = null;
	
	public static String screenOrientation = null; // 游戏横竖屏
	public static int orientation = 0;             // 1竖屏 0横屏  6:横屏 跟随重力感应
	private static boolean isLandscape = false;    // 是否横屏

	public BaiduPay(Activity activity) {
		Log.i("GLib", "BAIDU Pay SDK created");
	    this.activity = activity;
	    // loadConfig must run before initSdk, because initSdk reads the payTypes, game info and
	    // isLandscape values that loadConfig sets.
	    handler = new Handler();
	    loadConfig();
	    initSdk();
	}
	
	private void loadConfig() {
		try {
			activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException ex) {
			Log.e("GLib", "BAIDU CHANNELID failed");
			ex.printStackTrace();
		}
		
		// 获取游戏方向
		screenOrientation = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_game_info_screen_orientation"));
		Log.e("GLib", "BAIDU_screen_orientation " + screenOrientation);
		// Any value other than these three leaves orientation and isLandscape as they were, which
		// is 0 and false on first use.
		if (screenOrientation.equals("landscape")) {
			// 设置成横屏显示
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			isLandscape = true;
		} else if (screenOrientation.equals("portrait")) {
			// 设置成竖屏显示
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			isLandscape = false;
		} else if (screenOrientation.equals("sensorLandscape")) {
			// 设置成重力感应横屏
			isLandscape = true;
			orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		}
		Log.e("GLib", "isLand " + isLandscape);
		
		
		feeNames = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_fee_names"));
		feeMoneys = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_fee_moneys"));
		baiduCodes = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_baidu_codes"));
		mmwCodes = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_baidu_mmw_codes"));
		cmFeeIndexes = activity.getResources().getStringArray(CommUtils.getResArray(activity.getPackageName(), "glib_sms_cm_fee_indexs"));
		appId = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_sms_baidu_mmw_app_id"));
		appKey = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_sms_baidu_mmw_app_key"));
		gameName = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_info_name"));
		companyName = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_info_company_name"));
		serviceNumber = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_info_service_call_number"));
		// A missing pay-types resource is ignored, and payTypes keeps its previous value.
		try {
			payTypes = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_baidu_pay_types"));
		} catch (Exception ex) {}
	}
	
	private void initSdk() {
		IDKSDKCallBack cb=new BaiduInitCallback(this);
		DKCMMMData cmmmData = null;
		DKCMGBData cmgbData = null;
		Log.e("GLib", "baidu_Paytypes ："+"start"+payTypes);
		if ("1".equals(payTypes)) { //基地
			cmgbData = new DKCMGBData(gameName, companyName, serviceNumber);
			Log.e("GLib", "1:  "+ payTypes+cmgbData);
		} else if ("2".equals(payTypes)) { //MM
			cmmmData = new DKCMMMData(appId, appKey);
			Log.e("GLib", "2:  "+ payTypes+cmmmData);
		} else {
			cmmmData = new DKCMMMData(appId, appKey);
			cmgbData = new DKCMGBData(gameName, companyName, serviceNumber);
			Log.e("GLib", "3:  "+ payTypes+cmmmData+cmgbData);
		}
			Log.e("GLib", "baidu_Paytypes ："+" end"+payTypes+cmmmData+cmgbData);
		// isLandscape from loadConfig sets the SDK's orientation, and the BaiduInitCallback built
		// above receives the init result.
		DKPlatform.getInstance().init(activity, isLandscape, DKPlatformSettings.SdkMode.SDK_PAY, cmmmData, cmgbData, cb);
		
	}
	
	/**
	 * Starts the SDK's bdgame init with a BdGameInitCallback bound to this instance.
	 */
	final void initBdGame() {
		DKPlatform.getInstance().bdgameInit(activity,
				new BdGameInitCallback(this));
	}
	
	class BaiduPayCallback implements IDKSDKCallBack {
		private GLibPayCallback callback;
		private int position;

		public BaiduPayCallback(int position, GLibPayCallback callback) {
			this.position = position;
			this.callback = callback;
		}
		/**
		 * Maps function_status_code to the GLibPayCallback result. 3010 gives 1, 3012 and 3014
		 * give 2, and every other code, including 3011, 3013 and 3015, gives 0. If the data is not
		 * JSON or lacks the key, the exception is only printed and the callback is never called.
		 */
		public void onResponse(String data) {
			Log.e("GamePropsActivity", data);
			try {
				JSONObject object = new JSONObject(data);
				int function_status_code = object.getInt("function_status_code");

				if (function_status_code == 3015) {
					callback.onPayResult(0, position);
				} else if (function_status_code == 3014) {//已取消
					callback.onPayResult(2, position);
				} else if (function_status_code == 3010) {//成功
					callback.onPayResult(1, position);
				} else if (function_status_code == 3011) {//失败
					callback.onPayResult(0, position);	
				} else if (function_status_code == 3013) {//失败	
					callback.onPayResult(0, position);
				} else if (function_status_code == 3012) { //已取消
					callback.onPayResult(2, position);
				}else{
					callback.onPayResult(0, position);	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    public void onStart() {
    }
    
    public void onResume() {
    	// 统计sdk
    	DKPlatform.getInstance().resumeBaiduMobileStatistic(activity);
    };

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	public void onCreate() {}
    /**
     * Statistics reporting is paused here and resumed in onResume, so the two calls stay paired
     * with the activity lifecycle.
     */
    public void onPause() {
    	// 统计sdk
    	DKPlatform.getInstance().pauseBaiduMobileStatistic(activity);
    }
	public void onStop() {}
	public void onDestroy(){
		DKPlatform.getInstance().stopSuspenstionService(activity);
	}

	public int getOper() {
		return 0;
	}
	public String getName() {
		return "百度";
	}
	
	public GLibPayInfo getA5PayInfo(int index) {
		return null;
	}

	
	/**
	 * Returns at once. The pay center opens when the posted BaiduPayTask runs, and the result
	 * arrives later through BaiduPayCallback.
	 */
	public void pay(int position, GLibPayCallback callback) {
		Runnable payTask = new BaiduPayTask(this, position, callback);
		handler.post(payTask);
	}
	
}
