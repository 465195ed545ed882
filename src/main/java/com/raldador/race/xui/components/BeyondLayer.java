package com.raldador.race.xui.components;

import a5game.common.XFont;
import a5game.common.XMotionEvent;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;

import android.view.MotionEvent;

import com.raldador.race.data.GameResult;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

/**
 * A new best: the race won more gold than the best kept for its mode, which it now is. A tap
 * goes on to the race's summary.
 */
public class BeyondLayer extends ComponentBase {
	private final GameResult result;
	XLabelAtlas gold;

	private BeyondLayer(GameResult result) {
		this.result = result;
		init();
	}

	/** The layer for a new best, or null when the race didn't beat the best of its mode. */
	public static BeyondLayer create(GameResult result) {
		UserData data = UserData.instance();
		int key = ResDefine.STORE.BEST_GOLD + result.gameMode;
		// Equal gold is not a new best. An unset best reads as 0, so the first race of a mode
		// needs gold above 0.
		if (result.gold <= data.getCountValue(key)) {
			return null;
		}
		// The new best is stored and saved when the layer is made, not when it is shown. A second
		// create for the same result returns null.
		data.setCountValue(key, result.gold);
		data.save();
		return new BeyondLayer(result);
	}

	@Override
	public void init() {
		super.init();
		ScreenManager screen = ScreenManager.sharedScreenManager();
		addMask(0.75f);
		XLabel title = new XLabel("新纪录！", 36, XFont.CENTER);
		title.setColor(0xFFFFD54F);
		title.setPos(screen.getCenterX(), screen.getCenterY() - 60);
		addChild(title);
		gold = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, "" + result.gold, 11);
		gold.setPos(screen.getCenterX(), screen.getCenterY() + 20);
		addChild(gold);
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Only the lift acts, so one tap opens one SummaryLayer. Other touches are still taken,
		// keeping them off lower layers.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			getXGS().addComponent(new SummaryLayer(result));
			removeFromParent();
		}
		return true;
	}
}
