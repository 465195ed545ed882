package com.raldador.lib.pay;

/**
 * A pay type as the user records report it.
 */
public interface PayType {
	/**
	 * The numeric code of this pay type.
	 */
	int getValue();
}
