// Stand-in for Baidu's Duoku SDK (not served by any registry): China Mobile game-base billing data.
package com.duoku.platform.single.item;

public class DKCMGBData {
	public String gameName, company, tel, feeIndex;

	public DKCMGBData(String gameName, String company, String tel) {
		this.gameName = gameName;
		this.company = company;
		this.tel = tel;
	}

	public DKCMGBData(String feeIndex) {
		this.feeIndex = feeIndex;
	}
}
