/*
 * Shows a race's result over a 0.75 mask. A text label naming the mode sits 60 above the screen
 * centre, and the gold amount, drawn with a digit atlas, sits 20 below it. Every touch is reported
 * as handled, and the finger's lift removes the layer from its parent.
 */
package com.raldador.race.xui.components;

import a5game.common.XFont;
import a5game.common.XMotionEvent;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;

import android.view.MotionEvent;

import com.raldador.race.data.GameResult;
import com.raldador.race.data.ResDefine;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

/**
 * The summary of a race: its mode and the gold it won; a tap closes it.
 */
public class SummaryLayer extends ComponentBase {
	private final GameResult result;
	XLabel mode;
	XLabelAtlas gold;

	public SummaryLayer(GameResult result) {
		this.result = result;
		// init reads result, so it must run after the field is assigned, as here.
		init();
	}

	@Override
	public void init() {
		super.init();
		ScreenManager screen = ScreenManager.sharedScreenManager();
		addMask(0.75f);
		// A gold race gets a fixed title; any other mode shows a title followed by its number, so
		// mode 2 ends in "2".
		mode = new XLabel(result.gameMode == GameResult.GOLD_MODE ? "黄金赛" : "比赛模式 " + result.gameMode, 30, XFont.CENTER);
		mode.setColor(0xFFFFFFFF);
		mode.setPos(screen.getCenterX(), screen.getCenterY() - 60);
		addChild(mode);
		// 48 is the character code of '0', the same first argument the engine test passes as a
		// char.
		gold = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, "" + result.gold, 11);
		gold.setPos(screen.getCenterX(), screen.getCenterY() + 20);
		addChild(gold);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Only ACTION_UP closes the layer; down and move are still reported as handled.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			removeFromParent();
		}
		return true;
	}
}
