// Stand-in for China Telecom's Egame more-games screen (not served by any registry): an empty activity.
package cn.egame.terminal.moregame;

import android.app.Activity;
import android.os.Bundle;

public class MoreGameActivity extends Activity {
	public static Bundle getBundle(String gameCode) {
		Bundle b = new Bundle();
		b.putString("gameCode", gameCode);
		return b;
	}
}
