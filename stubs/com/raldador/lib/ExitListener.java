// Stand-in for the Baidu store SDK (not served by any registry): its exit dialog's listener.
package com.raldador.lib;

public interface ExitListener {
	void onFailed(int code, String message);

	void onExit();

	void onContinueGame();
}
