/*
 * Gives one shared object that reports the view's width and height straight from Common, with
 * their halves as the screen centre, so its values follow any change to Common.
 */
package com.raldador.tools;

import a5game.common.Common;

/**
 * The game's screen size, in game coordinates.
 */
public class ScreenManager {
	private static final ScreenManager instance = new ScreenManager();

	public static ScreenManager sharedScreenManager() {
		return instance;
	}

	public float getWidth() {
		return Common.viewWidth;
	}

	public float getHeight() {
		return Common.viewHeight;
	}

	public float getCenterX() {
		return getWidth() / 2;
	}

	public float getCenterY() {
		return getHeight() / 2;
	}
}
