/*
 * Builds the request strings sent to the event server. Each jstrRequest method fills a fresh
 * org.json object with regionId, the fields its request needs and a numeric type, then passes the
 * serialized JSON to encrypt. encrypt DES-encrypts the text with a fixed key literal,
 * Base64-encodes the bytes and URL-encodes the result. The builders share no state beyond the
 * constants, so they can be called in any order. A JSONException is only printed, so the payload
 * still goes out with whatever fields were put before the failure.
 */
package com.raldador.lib.opevents.tournament;

import com.raldador.lib.opevents.Base64;
import com.raldador.lib.opevents.RSAUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerProtocols {

	static final int EVENT_DRAW_RESULT_WIN = 1; // 可领取奖品
	static final int EVENT_DRAW_RESULT_WON_AND_SUBMITTED = 2;
	static final int EVENT_DRAW_RESULT_FAILED = 3;

	static final int EVENT_PRIZE_TYPE_REAL_ITEM = 1; // 领取礼品
	static final int EVENT_PRIZE_TYPE_INGAME_ITEM = 2; // 领取游戏物品
	
	/*-- ask about event & whole server information--*/
	/* this protocol will return a general info page */
	static final int REQUEST_TYPE_GENERAL_INFO = 1;
	/* this protocol will return user-specific status info */
	static final int REQUEST_TYPE_CHECK_STATUS = 0;
	/* this protocol will return a record list of result */
	static final int REQUEST_TYPE_CHECK_RESULT = 2;
	/* this protocol will return a specific user info page */
	static final int REQUEST_TYPE_CHECK_RANK = 5;
	/* this protocol will return an image url */
	static final int REQUEST_TYPE_PIC_ADDRESS = 5;
	/*this protocol will upload the user's phone number*/
	static final int REQUEST_TYPE_UPLOAD_PHONE_NUM = 3;
	/* this protocol will return a list of recent winners */
	static final int REQUEST_TYPE_WINNER_LIST = 6;
	/* this protocol will upload current game score */
	static final int REQUEST_TYPE_UPLOAD_SCORE = 7;
	/* 活动已结束返回中奖名单，活动未结束不返回 */
	static final int REQUEST_TYPE_WINNERS = 10;
	/*upload additional data for statistical purpose*/
	static final int REQUEST_TYPE_UPLOAD_STATISTICALDATA = 12;

	/* this protocol will upload journal info*/
	static final int REQUEST_TYPE_UPLOAD_JOURNAL = 11;


	/**
	 * Most builders send this as the number 1. jstrRequestCheckStatus sends it as the string "1",
	 * and jstrRequestUpLoadScore does not write it at all.
	 */
	static final int ACTIVITY_TYPE = 1;

	static int randomSeed = (int) (Math.random() * 10000);

	/**
	 * Returns null when any step throws, such as an encoding or cipher error, because the
	 * exception is only printed. Callers get either the full encoded text or null. URL encoding
	 * comes last so that any URL-reserved characters in the Base64 text reach the server
	 * unchanged.
	 */
	private static String encrypt(String encryStr) {
		byte[] enBytes;
		String str = null;
		try {
			enBytes = RSAUtils.desCrypto(encryStr.getBytes("utf-8"),
					"YOUR_DES_KEY");// 加密秘钥
			encryStr = Base64.encode(enBytes);
			str = URLEncoder.encode(encryStr, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Asks for one page of the rank list: page selects the page, num sets its size, and backNum is
	 * passed through as given. The type sent is REQUEST_TYPE_CHECK_RANK, value 5.
	 */
	static String jstrRequestCheckRankList(int region, String uid, int pageNum,
			int pageSize, int backUserNum) {
		JSONObject postData = new JSONObject();
		try {
			postData.put("regionId", region);
			postData.put("uid", uid);
			postData.put("page", pageNum);
			postData.put("num", pageSize);
			postData.put("backNum", backUserNum);
			postData.put("type", REQUEST_TYPE_CHECK_RANK);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(postData.toString());

	}

	/**
	 * Sends type 6 with the caller's ver and sign strings. A null verCode or sign leaves that key
	 * out, because org.json's put removes a mapping when given null.
	 */
	public static String jstrRequestCheckResult(int region, String uid, String verCode,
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

	/**
	 * Sends type REQUEST_TYPE_GENERAL_INFO, value 1. activityType is put as a String, so the JSON
	 * carries "1" in quotes.
	 */
	public static String jstrRequestCheckStatus(int region, String uid, String verCode) {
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

	/**
	 * Has the same fields as jstrRequestCheckResult except type, which is 9 here.
	 */
	public static String jstrRequestDrawResult(int region, String uid, String verCode,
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

	/**
	 * Needs no user: only regionId, activityType and type 2 are sent.
	 */
	public static String jstrRequestGeneralInfo(int region) {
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

	/**
	 * Has the same shape as jstrRequestGeneralInfo, with type 8.
	 */
	public static String jstrRequestPictureURL(int region) {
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

	/**
	 * Carries behaviorType and the params string unchanged, together with sign and type
	 * REQUEST_TYPE_UPLOAD_JOURNAL, value 11.
	 */
	static String jstrRequestUpLoadJournal(int region, String uid, String sign,
			int behaviorType, String params) {
		JSONObject postData = new JSONObject();
		try {
			postData.put("regionId", region);
			postData.put("uid", uid);
			postData.put("type", REQUEST_TYPE_UPLOAD_JOURNAL);
			postData.put("sign", sign);
			postData.put("behaviorType", behaviorType);
			postData.put("params", params);
			postData.put("activityType", ACTIVITY_TYPE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(postData.toString());

	}

	/**
	 * Sends type 4 with the score as a JSON number. Because value is a long, scores beyond int
	 * range are kept. exData, sign, behaviorType and params pass through unchanged.
	 */
	static String jstrRequestUpLoadScore(int region, String uid,
			String verCode, String activeType, long value, String exData,
			String sign, int behaviorType, String params) {
		JSONObject postData2 = new JSONObject();
		try {
			postData2.put("regionId", region);
			postData2.put("uid", uid);
			postData2.put("ver", verCode);
			postData2.put("score", value);
			postData2.put("exData", exData);
			postData2.put("type", 4);
			postData2.put("sign", sign);
			postData2.put("behaviorType", behaviorType);
			postData2.put("params", params);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(postData2.toString());

	}

	/**
	 * Sends countType with type REQUEST_TYPE_UPLOAD_STATISTICALDATA, value 12.
	 */
	static String jstrRequestUpLoadStatisticalData(int region, String uid,
			int countType) {
		JSONObject postData = new JSONObject();
		try {
			postData.put("regionId", region);
			postData.put("uid", uid);
			postData.put("type", REQUEST_TYPE_UPLOAD_STATISTICALDATA);
			postData.put("countType", countType);
			postData.put("activityType", ACTIVITY_TYPE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(postData.toString());
	}

	/**
	 * Sends the contact fields as given, with type REQUEST_TYPE_UPLOAD_SCORE, value 7. Any null
	 * field is left out of the JSON rather than sent as null.
	 */
	public static String jstrRequestUploadPhoneNumber(int region, String uid,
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

	/**
	 * Asks for page pageNum of the winner records, with type 3.
	 */
	static String jstrRequestWinners(int region, String uid, int pageNum) {
		JSONObject postData = new JSONObject();
		try {
			postData.put("regionId", region);
			postData.put("uid", uid);
			postData.put("page", pageNum);
			postData.put("activityType", ACTIVITY_TYPE);
			postData.put("type", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encrypt(postData.toString());

	}

}
