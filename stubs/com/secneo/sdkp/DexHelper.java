// Stand-in for SecNeo's protected-jar loader (not served by any registry): nothing is loaded.
package com.secneo.sdkp;

import android.app.Application;

import sdkstub.StandIn;

public class DexHelper {
	public static void install(Application app, String jarName) {
		StandIn.record("dexhelper.install " + jarName);
	}
}
