package com.raldador.race.view;

import a5game.common.Common;
import a5game.motion.XColorRect;

/**
 * The home screen.
 */
public class HomeView extends GameStateView {

	@Override
	public void init() {
		super.init();
		XColorRect background = new XColorRect(0, 0, Common.viewWidth, Common.viewHeight, 0xff1b2a49);
		root.addChild(background, -1);
	}
}
