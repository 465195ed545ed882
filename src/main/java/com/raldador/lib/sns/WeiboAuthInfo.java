package com.raldador.lib.sns;

/**
 * An OAuth2 app and the token it was given; expiresIn is in epoch seconds, "" when unknown.
 */
public class WeiboAuthInfo {
	public String appKey = "";
	public String appSecret = "";
	public String redirectUrl = "";
	public String accessToken = "";
	public String expiresIn = "";
	public String code = "";
	/**
	 * The OAuth2 grant that trades code for a token.
	 */
	public String grantType = "authorization_code";

	public void setAccessToken(String accessToken) {
		// Null is stored as "", matching the empty defaults.
		this.accessToken = accessToken == null ? "" : accessToken;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn == null ? "" : expiresIn;
	}
}
