package com.raldador.lib.cmd;

/**
 * A command, such as a menu's or an exit's action.
 */
public interface GLibCmd {
	/**
	 * Takes nothing and returns nothing; a command carries its own state.
	 */
	void action();
}
