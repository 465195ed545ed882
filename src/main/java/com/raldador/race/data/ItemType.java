package com.raldador.race.data;

/**
 * The in-race items: 0 the nitro, 1 the shield, 2 the missile, and their gold prices.
 */
public class ItemType {
	private static final int[] PRICES = { 2000, 3000, 5000 };

	public static int getItemPrice(int type) {
		// type must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
		return PRICES[type];
	}
}
