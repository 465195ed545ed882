package com.raldador.lib.pay;

/**
 * The kind of a reported activity.
 */
public interface PaySdkType {
	/**
	 * The numeric code of this kind.
	 */
	int getValue();
}
