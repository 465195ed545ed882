/*
 * Sets up the game's only activity. It fixes the engine's view at 800 by 480, binds the pay facade
 * to itself, stacks GLib's notice line on top of the engine view and starts on the home screen.
 * Each lifecycle callback is passed on to the pay facade. The static instance lets other code
 * reach the activity.
 */
package com.raldador.race.app;

import a5game.client.A5Game;
import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XTool;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.raldador.lib.GLibNoticeControl;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.HomeView;
import com.raldador.tools.ConfigUtils;

/**
 * The game's activity: it hosts the engine, starts on the home screen, and runs the game's pay
 * facade (RaldadorPay) and GLib's notice line.
 */
public class RaceActivity extends Activity {
	private static RaceActivity instance;
	private A5Game game;

	public static RaceActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, so getInstance returns this activity to any code run from here
		// on.
		instance = this;
		XTool.init(this);
		Common.viewType = Common.VIEW_480800;
		Common.viewWidth = 800;
		Common.viewHeight = 480;
		ConfigUtils.init(this);
		// The facade is given the activity before the engine and the home screen are created
		// below.
		RaldadorPay.getInstance().setActivity(this);
		game = new A5Game(this);
		FrameLayout screen = new FrameLayout(this);
		screen.addView(game);
		screen.addView(new GLibNoticeControl(this).getNoticeView(), new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		setContentView(screen);
		// This must come after game is assigned, because changeGameState calls into it.
		changeGameState(new HomeView());
	}

	@Override
	protected void onStart() {
		super.onStart();
		RaldadorPay.getInstance().onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		RaldadorPay.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		// The record is saved before the facade pauses and before super.onPause, so gold and items
		// are kept even if the process ends while paused.
		UserData.instance().save();
		RaldadorPay.getInstance().onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		RaldadorPay.getInstance().onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		RaldadorPay.getInstance().onDestroy(this);
		super.onDestroy();
	}

	/** Back leaves the game through the pay facade's exit, where it has one. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true takes the key, so the default back handling doesn't finish the activity.
		// Without an exit, super handles back as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && RaldadorPay.getInstance().hasExit()) {
			RaldadorPay.getInstance().exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void changeGameState(A5GameState state) {
		game.changeState(state);
	}
}
