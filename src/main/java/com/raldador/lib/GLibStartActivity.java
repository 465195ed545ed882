/*
 * Shows a white screen with the library icon centred, then loads the app configuration and detects
 * the carrier on the main thread. Only after both return does it post a StartRunnable on the main
 * thread's Handler, 1.5 s later.
 */
package com.raldador.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raldador.lib.appconfig.AppConfig;
import com.raldador.lib.util.CommUtils;
import com.raldador.racercop.a4399.R;

/**
 * The launcher: it loads GLib's configuration, detects the carrier, shows a short splash and then
 * opens the game's activity (glib_game_info_main_activity).
 */
public class GLibStartActivity extends Activity {
	/**
	 * The delay in ms between the end of the setup work in onCreate and running the StartRunnable.
	 */
	static final long SPLASH_MS = 1500;

	/** 0 until the launcher has run in this process. */
	public static int state = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static, so the value outlasts this activity and stays 1 until the process ends.
		state = 1;
		ImageView splash = new ImageView(this);
		splash.setImageResource(R.drawable.glib_icon);
		FrameLayout frame = new FrameLayout(this);
		frame.setBackgroundColor(0xffffffff);
		frame.addView(splash, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(frame);

		AppConfig.getInstance().init(this);
		GLib.detectOperator(this);
		new Handler().postDelayed(new StartRunnable(this), SPLASH_MS);
	}

	void startGame() {
		// The game activity's class name is read from a string resource looked up by name, so each
		// build can name its own activity.
		String main = getString(CommUtils.getResString(getPackageName(), "glib_game_info_main_activity"));
		try {
			startActivity(new Intent(this, Class.forName(main)));
		} catch (ClassNotFoundException e) {
			Log.e(GLib.GLIB_LOG_TAG, "no game activity " + main);
		}
		// Runs whether or not the class was found, so the launcher never stays on the back stack.
		finish();
	}
}
