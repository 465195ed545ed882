/*
 * Builds the fortune wheel's request strings. Every request except the winners is passed through
 * with the same arguments to the tournament's ServerProtocols. The winners request is JSON holding
 * the region, activityType 1 and type 3, which is DES-encrypted with LibFortuneWheel.DES_KEY, then
 * Base64- and URL-encoded.
 */
package com.raldador.lib.opevents.fortunewheel;

import com.raldador.lib.opevents.Base64;
import com.raldador.lib.opevents.RSAUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The wheel's requests to the event server, each the encrypted "info" value of a GET: the
 * tournament's requests, and the winners of the whole event.
 */
class ServerProtocols {
	static final int REQUEST_TYPE_WINNERS = 3;

	static String jstrRequestCheckResult(int region, String uid, String verCode, String sign) {
		return com.raldador.lib.opevents.tournament.ServerProtocols.jstrRequestCheckResult(region, uid, verCode, sign);
	}

	static String jstrRequestCheckStatus(int region, String uid, String verCode) {
		return com.raldador.lib.opevents.tournament.ServerProtocols.jstrRequestCheckStatus(region, uid, verCode);
	}

	static String jstrRequestDrawResult(int region, String uid, String verCode, String sign) {
		return com.raldador.lib.opevents.tournament.ServerProtocols.jstrRequestDrawResult(region, uid, verCode, sign);
	}

	static String jstrRequestGeneralInfo(int region) {
		return com.raldador.lib.opevents.tournament.ServerProtocols.jstrRequestGeneralInfo(region);
	}

	static String jstrRequestPictureURL(int region) {
		return com.raldador.lib.opevents.tournament.ServerProtocols.jstrRequestPictureURL(region);
	}

	static String jstrRequestUploadPhoneNumber(int region, String uid, String realName, String nick, String phoneNum,
			String qq, String address) {
		return com.raldador.lib.opevents.tournament.ServerProtocols.jstrRequestUploadPhoneNumber(region, uid, realName,
				nick, phoneNum, qq, address);
	}

	static String jstrRequestWinners(int region) {
		JSONObject postData = new JSONObject();
		try {
			postData.put("regionId", region);
			postData.put("activityType", 1);
			postData.put("type", REQUEST_TYPE_WINNERS);
			// URL encoding comes last because Base64 text may hold +, / and =, which would
			// otherwise be misread in a query.
			return URLEncoder.encode(Base64.encode(RSAUtils.desCrypto(postData.toString().getBytes("utf-8"),
					LibFortuneWheel.DES_KEY)), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			// Any JSON, cipher or encoding failure returns null instead of throwing, after
			// printing the stack trace.
			return null;
		}
	}
}
