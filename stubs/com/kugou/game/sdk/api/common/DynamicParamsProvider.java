// Stand-in for Kugou's game SDK (not served by any registry): what the game tells it on demand.
package com.kugou.game.sdk.api.common;

public interface DynamicParamsProvider {
	String createNewOrderId();

	int getServerId();

	String getRoleName();

	String getExtension1();

	String getExtension2();
}
