package com.raldador.lib;

import android.app.Application;

/**
 * The app: it sets up the SDKs that GLib needs before any activity starts.
 */
public class GLibApplication extends Application {
	@Override
	public void onCreate() {
		// Runs once per process before any activity, so GLib is ready when the first screen opens.
		super.onCreate();
		GLib.InitApplication(this);
	}
}
