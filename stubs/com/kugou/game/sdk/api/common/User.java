// Stand-in for Kugou's game SDK (not served by any registry): the logged-in player.
package com.kugou.game.sdk.api.common;

import java.io.Serializable;

public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String userName;

	public User(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
}
