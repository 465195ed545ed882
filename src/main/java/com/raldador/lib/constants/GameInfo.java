package com.raldador.lib.constants;

/**
 * The build variant: the channel the game is published on, and the pay type it uses.
 */
public enum GameInfo {
	CHINAMOBILE(PayType.CM), CHINATELECOM(PayType.CT), CHINATELECOM_SNS(PayType.CT), DUOKOO(PayType.BAIDU),
	BAIDU_MIX(PayType.MIX), SINA(PayType.MIX), QIHOO(PayType.MIX), KUGOU(PayType.MIX), PP(PayType.MIX),
	UC(PayType.UC), BAIDUSTORE(PayType.BAIDU), THREESIXZERO(PayType.MIX), HUAWEI(PayType.MIX),
	HUIZHIGAME(PayType.MIX), OP(PayType.MIX);

	private final PayType payType;

	GameInfo(PayType payType) {
		this.payType = payType;
	}

	public PayType getPayType() {
		return payType;
	}

	/** The variant that the text names; text that names none gives BAIDU_MIX. */
	public static GameInfo parse(String text) {
		if (text != null) {
			for (GameInfo g : values()) {
				// Ignores case and surrounding spaces: " baidu_mix " gives BAIDU_MIX.
				if (g.name().equalsIgnoreCase(text.trim())) {
					return g;
				}
			}
		}
		// Null or unknown text gives BAIDU_MIX, never null.
		return BAIDU_MIX;
	}
}
