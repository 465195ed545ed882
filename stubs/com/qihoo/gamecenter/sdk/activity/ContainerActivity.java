// Stand-in for Qihoo 360's game SDK (not served by any registry): its screen, empty.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
