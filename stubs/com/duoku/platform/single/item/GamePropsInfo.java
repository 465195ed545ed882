// Stand-in for Baidu's Duoku SDK (not served by any registry): an item to pay for.
package com.duoku.platform.single.item;

public class GamePropsInfo {
	public final String id, price, name, userdata;

	public GamePropsInfo(String id, String price, String name, String userdata) {
		this.id = id;
		this.price = price;
		this.name = name;
		this.userdata = userdata;
	}
}
