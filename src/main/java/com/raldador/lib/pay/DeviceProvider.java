package com.raldador.lib.pay;

/**
 * The carrier of the device, as the user records report it.
 */
public interface DeviceProvider {
	/**
	 * The carrier's numeric code in the records.
	 */
	int getType();
}
