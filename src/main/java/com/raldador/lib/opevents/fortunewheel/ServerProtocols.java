package com.raldador.lib.opevents.fortunewheel;

import com.raldador.lib.opevents.Base64;
import com.raldador.lib.opevents.RSAUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wheel's requests to the event server, each the encrypted "info" value of a GET, built as the
 * tournament's requests are.
 */
class ServerProtocols {
	static final int ACTIVITY_TYPE = 1;
	/* the status request's type, under the tournament's name for it */
	static final int REQUEST_TYPE_GENERAL_INFO = 1;
	static final int REQUEST_TYPE_WINNERS = 3;
	/* the contact upload's type, under the tournament's name for it */
	static final int REQUEST_TYPE_UPLOAD_SCORE = 7;

	private static String encrypt(String encryStr) {
		String str = null;
		try {
			str = URLEncoder.encode(Base64.encode(RSAUtils.desCrypto(encryStr.getBytes("utf-8"), LibFortuneWheel.DES_KEY)),
					"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	static String jstrRequestCheckResult(int region, String uid, String verCode,
			String sign) {
		JSONObject postData = new JSONObject();
		try {
			postData.put("regionId", region);
			postData.put("uid", uid);
			postData.put("activityType", ACTIVITY_TYPE);
			postData.put("ver", verCode);
			postData.put("sign", sign);
			postData.put("type", 6);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(postData.toString());
	}

	static String jstrRequestCheckStatus(int region, String uid, String verCode) {
		JSONObject postData = new JSONObject();
		try {
			postData.put("regionId", region);
			postData.put("activityType", String.valueOf(ACTIVITY_TYPE));
			postData.put("type", REQUEST_TYPE_GENERAL_INFO);
			postData.put("ver", verCode);
			postData.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(postData.toString());
	}

	static String jstrRequestDrawResult(int region, String uid, String verCode,
			String sign) {
		JSONObject postData = new JSONObject();
		try {
			postData.put("regionId", region);
			postData.put("uid", uid);
			postData.put("activityType", ACTIVITY_TYPE);
			postData.put("ver", verCode);
			postData.put("sign", sign);
			postData.put("type", 9);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(postData.toString());

	}

	static String jstrRequestGeneralInfo(int region) {
		JSONObject postData = new JSONObject();
		try {
			postData.put("regionId", region);
			postData.put("activityType", ACTIVITY_TYPE);
			postData.put("type", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(postData.toString());
	}

	static String jstrRequestPictureURL(int region) {
		JSONObject postData = new JSONObject();
		try {
			postData.put("regionId", region);
			postData.put("activityType", ACTIVITY_TYPE);
			postData.put("type", 8);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(postData.toString());

	}

	static String jstrRequestUploadPhoneNumber(int region, String uid,
			String realName, String nick, String phoneNum, String qq, String address) {
		JSONObject postData = new JSONObject();
		try {
			postData.put("regionId", region);
			postData.put("uid", uid);
			postData.put("realName", realName);
			postData.put("nick", nick);
			postData.put("phone", phoneNum);
			postData.put("qq", qq);
			postData.put("address", address);
			postData.put("activityType", ACTIVITY_TYPE);
			postData.put("type", REQUEST_TYPE_UPLOAD_SCORE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(postData.toString());
	}

	static String jstrRequestWinners(int region) {
		JSONObject postData = new JSONObject();
		try {
			postData.put("regionId", region);
			postData.put("activityType", ACTIVITY_TYPE);
			postData.put("type", REQUEST_TYPE_WINNERS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(postData.toString());
	}
}
