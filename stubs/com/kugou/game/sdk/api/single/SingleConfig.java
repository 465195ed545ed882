// Stand-in for Kugou's game SDK (not served by any registry): the game's settings for it.
package com.kugou.game.sdk.api.single;

public class SingleConfig {
	public int merchantId, appId, gameId, orientation;
	public String appKey, code;
	public boolean forceUpdate;

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setSupportForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setActivityOrientation(int orientation) {
		this.orientation = orientation;
	}
}
