// Stand-in for Kugou's game SDK (not served by any registry): the exit dialog's listener.
package com.kugou.game.sdk.api.common;

public interface OnExitListener {
	void exitGame();
}
