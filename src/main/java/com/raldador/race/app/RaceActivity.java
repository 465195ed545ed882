package com.raldador.race.app;

import a5game.client.A5Game;
import a5game.client.A5GameState;
import a5game.common.Common;
import a5game.common.XTool;

import android.app.Activity;
import android.os.Bundle;

import com.raldador.race.view.HomeView;

/**
 * The game's activity: it hosts the engine and starts on the home screen.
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
		instance = this;
		XTool.init(this);
		Common.viewType = Common.VIEW_480800;
		Common.viewWidth = 800;
		Common.viewHeight = 480;
		game = new A5Game(this);
		setContentView(game);
		changeGameState(new HomeView());
	}

	public A5Game getGame() {
		return game;
	}

	public void changeGameState(A5GameState state) {
		game.changeState(state);
	}
}
