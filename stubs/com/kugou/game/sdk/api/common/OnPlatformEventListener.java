// Stand-in for Kugou's game SDK (not served by any registry): the platform's events.
package com.kugou.game.sdk.api.common;

import android.os.Bundle;

public interface OnPlatformEventListener {
	void onEventOccur(int event, Bundle data);
}
