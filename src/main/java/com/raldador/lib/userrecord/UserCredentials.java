package com.raldador.lib.userrecord;

/**
 * A player's account name (an email address) and password.
 */
public class UserCredentials {
	private String userName;
	/**
	 * Kept and sent as a plain string in the login body.
	 */
	private String password;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}
}
