/*
 * Builds one shared recorder that reads a game id, report URL and app version from the app's
 * string resources, fills a UserInfo with a user id kept across runs, and posts typed records
 * through an HttpSender. create() must run before getInstance() returns anything but null, and
 * reset() only drops the static reference so that the next create() builds a new recorder. Each
 * report method fills a record from the shared info and hands it to sendRecord, which drops it
 * when the game id or URL is empty. The user id is worked out once, from the Android ID, then the
 * telephony device id, then a MAC address, then a random UUID, and is cached in shared
 * preferences.
 */
package com.raldador.lib.userrecord;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.raldador.lib.net.GLibHttpCallback;
import com.raldador.lib.util.CommUtils;
import com.raldador.lib.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;

/**
 * 用户数据记录管理器，用于统计和上报用户数据。
 * 初始化前请确认资源文件中已填写必要的字段。
 */
public class UserRecordManager {
	/**
	 * Stays null until create() runs, so getInstance() returns null before that and again after
	 * reset().
	 */
	private static UserRecordManager instance = null;

	public static UserRecordManager getInstance() {
		return instance;
	}

	/**
	 * Only the first call builds the recorder; later calls ignore their arguments and return the
	 * existing one until reset() clears it.
	 */
	public static UserRecordManager create(Context context,
			com.raldador.lib.pay.DeviceProvider deviceProvider,
			com.raldador.lib.pay.PayType stateProvider) {
		if (instance == null) {
			instance = new UserRecordManager(context, deviceProvider,
					stateProvider);
		}
		return instance;
	}

	private Context context;
	private String reportUrl;
	private String gameId;
	protected UserInfo info;
	private com.raldador.lib.pay.DeviceProvider deviceProvider;
	private com.raldador.lib.pay.PayType stateProvider;
	private com.raldador.lib.net.HttpSender httpSender;

	private UserRecordManager(Context context,
			com.raldador.lib.pay.DeviceProvider deviceProvider,
			com.raldador.lib.pay.PayType stateProvider) {
		this.context = context;
		this.deviceProvider = deviceProvider;
		this.stateProvider = stateProvider;
		// initRecordInfo comes after the providers are stored because it reads
		// deviceProvider.getType().
		httpSender = new com.raldador.lib.net.HttpSender(500);
		initRecordInfo();
	}

	/**
	 * Tries the WiFi service first and falls back to the sysfs address files when it gives nothing
	 * or the placeholder value.
	 */
	private String getMacAddress2(Context context) {
		String mac = getWifiMacAddress(context);
		// The fixed placeholder that newer systems give every app is treated like an empty one.
		if (StringUtil.isEmpty(mac) || "02:00:00:00:00:00".equals(mac))
			mac = getSysMacAddress();
		// Line breaks and surrounding whitespace are stripped, such as the trailing newline that a
		// sysfs file read leaves.
		if (StringUtil.isEmpty(mac))
			return null;
		else
			return mac.replaceAll("\n", "").trim();
	}

	private void sendRecord(RecordBase record, GLibHttpCallback callback,
			boolean loginGLibNetwork) {
		// An incomplete setup drops the record without calling the callback, so a queryRecord
		// listener then never hears back.
		if (record == null || StringUtil.isEmpty(gameId)
				|| StringUtil.isEmpty(reportUrl)) {
			return;
		}
		httpSender.send(reportUrl, record.getBody(), callback,
				loginGLibNetwork);
		Log.e("userRecord", "userRecord:   " + record.getBody());
	}

	private String getWifiMacAddress(Context context) {
		String mac = null;
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				// Any exception here, such as a null connection info, is caught and leaves mac as
				// null.
				mac = info.getMacAddress();
				Log.d("_getMacByWiFi", mac);
			}
		} catch (Exception e) {
			Log.e("_getMacByWiFi", e.getLocalizedMessage());
		}
		return mac;
	}

	private void initRecordInfo() {
		// Both the game id and the report URL come from resources found by name, so the host app
		// must define these string entries.
		gameId = context.getString(CommUtils.getResString(
				context.getPackageName(), "glib_user_record_info_game_id"));
		reportUrl = context
				.getString(CommUtils.getResString(context.getPackageName(),
						"glib_user_record_info_report_url"));
		info = new UserInfo();
		info.setDpi(CommUtils.getDPI(context));
		info.setGameId(gameId);
		info.setPhoneNumber(CommUtils.getPhoneNumber(context));
		info.setVersion(StringUtil.parseVersion(context.getString(CommUtils
				.getResString(context.getPackageName(),
						"glib_app_info_version"))));
		info.setUserId(getUserId());
		// The provider's type is narrowed to a byte.
		info.setDeviceType((byte) deviceProvider.getType());
		Log.e("userRecord", "init" + reportUrl);

	}

	private String getUserId() {
		SharedPreferences perf = context.getSharedPreferences(
				"UserRecord_PREFS", Context.MODE_PRIVATE);
		// A stored id is reused as is, so the derivation below runs only once per install.
		String userId = perf.getString("userID", null);
		if (StringUtil.isEmpty(userId)) {
			String androidId = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// This one fixed ID value is handled like a missing Android ID.
			if (StringUtil.isEmpty(androidId)
					|| "9774d56d682e549c".equals(androidId)) {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				String deviceId = telephonyManager.getDeviceId();
				// The suffix letter records the source: a device id "123" becomes "123D", and an
				// Android ID "abc" becomes "abcA".
				if (!StringUtil.isEmpty(deviceId))
					userId = deviceId + "D";
				else {
					String macAddress = getMacAddress2(context);
					if (!StringUtil.isEmpty(macAddress))
						userId = macAddress + "M";
					else {
						// A random UUID is the last resort. Because it is persisted, it stays
						// stable across runs.
						userId = UUID.randomUUID().toString().trim() + "U";
					}
				}
			} else {
				userId = androidId + "A";
			}
			SharedPreferences.Editor edit = perf.edit();
			edit.putString("userID", userId);
			// commit() writes synchronously, so the id is stored before the constructor returns.
			edit.commit();
		}
		return userId;
	}

	private String getSysMacAddress() {
		String macAddress = null;
		try {

			// Reads wlan0 first with a single read of at most 8129 bytes, and reads eth0 only when
			// wlan0 gave nothing.
			if (new File(("sys/class/net/wlan0/address")).exists()) {
				FileInputStream fis_name = new FileInputStream(
						"sys/class/net/wlan0/address");
				byte[] buffer_name = new byte[8129];
				int byteCount_name = fis_name.read(buffer_name);
				fis_name.close();
				if (byteCount_name > 0) {
					macAddress = new String(buffer_name, 0, byteCount_name,
							"utf-8");
					Log.d("_macAdress_wlan0", macAddress);
				}
			}

			if (macAddress == null || macAddress.length() == 0) {
				if (new File(("sys/class/net/eth0/address")).exists()) {
					FileInputStream fis_name = new FileInputStream(
							"sys/class/net/eth0/address");
					byte[] buffer_name = new byte[8129];
					int byteCount_name = fis_name.read(buffer_name);
					fis_name.close();
					if (byteCount_name > 0) {
						macAddress = new String(buffer_name, 0, byteCount_name,
								"utf-8");
						Log.d("_macAdress_eth0", macAddress);
					}
				}
			}
		} catch (Exception e) {
			Log.e("_getMacBySys", e.getLocalizedMessage());
		}
		return macAddress;
	}

	/**
	 * 关卡结果上报
	 * 
	 * @param guan
	 *            上报时当前关卡编号
	 * @param level
	 *            上报时当前关卡等级
	 * @param result
	 *            关卡结果
	 */
	public void reportGame(int guan, String level, int result,
			boolean merFailed, boolean isActive) {
		GameRecord rec = new GameRecord(info);
		rec.setMerFailed(merFailed);
		rec.setActive(isActive);
		rec.setGuan(guan);
		rec.setLevel(level);
		rec.setResult(result);
		// Stores the state value minus one, so a value of 1 becomes 0, cast to a byte.
		rec.setPayType((byte) (stateProvider.getValue() - 1));
		sendRecord(rec, null, false);
	}

	public void reportPayment(com.raldador.lib.pay.PaySdkType paySDKType,
			com.raldador.lib.pay.CallResult callResult,
			String paymentKey, String failReason) {
		PaymentRecord rec = new PaymentRecord(info);
		rec.setSdkType(paySDKType.getValue());
		rec.setCallResult(callResult.getValue());
		rec.setPaymentKey(paymentKey);
		rec.setFailReason(failReason);
		sendRecord(rec, null, false);
	}

	/**
	 * 用户信息查询上报
	 * 
	 * @param cb
	 *            回调监听器
	 * @param keys
	 *            查询的关键字列表
	 */
	public void queryRecord(GLibUserRecordCB cb, String... keys) {
		QueryRecord rec = new QueryRecord(info);
		rec.setKeys(keys);
		// QueryCallback pairs the listener with this manager so that the response can be passed
		// back.
		sendRecord(rec, new QueryCallback(this, cb), false);
	}

	/**
	 * 用户数据上报
	 * 
	 * @param datas
	 *            数据上报内容
	 */
	public void reportData(GLibUserRecordData datas) {
		DataRecord rec = new DataRecord(info);
		rec.setContent(datas.getContent());
		sendRecord(rec, null, false);
	}

	/**
	 * 重设记录管理器，以供重新初始化。不会关闭网络等。
	 */
	public void reset() {
		// The HttpSender is not shut down here, and callers that still hold the old instance can
		// keep using it.
		instance = null;
	}

	/**
	 * 首次运行上报
	 */
	public void reportFirstRun() {
		FirstRunRecord rec = new FirstRunRecord(info);
		SharedPreferences perf = context.getSharedPreferences(
				"UserRecord_PREFS", Context.MODE_PRIVATE);
		// The flag is stored as a string. The first call reports true and saves the flag; every
		// later call reports false, and a record is sent each time.
		String hasFirstRun = perf.getString("hasFirstRun", null);
		if (StringUtil.isEmpty(hasFirstRun)) {
			rec.setFirstRun(true);
			perf.edit().putString("hasFirstRun", "true").commit();
		} else
			rec.setFirstRun(false);
		sendRecord(rec, null, false);
	}

	public void shutdown() {
		// Stops only the sender; the static instance remains set.
		if (httpSender != null)
			httpSender.shutdown();
	}
}
