package com.raldador.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * GLib's own menus: the exit menu asks before the game exits.
 */
public class GLibMenuSet {
	/**
	 * One shared set, built when the class loads.
	 */
	private static final GLibMenuSet instance = new GLibMenuSet();
	private final ExitMenu exitMenu = new ExitMenu();

	public static GLibMenuSet getInstance() {
		return instance;
	}

	public ExitMenu getExitMenu() {
		return exitMenu;
	}

	public static class ExitMenu {
		/** Asks whether to exit: OK runs onOk, cancel runs onCancel (when given) and closes. */
		public AlertDialog show(Activity activity, DialogInterface.OnClickListener onOk,
				DialogInterface.OnClickListener onCancel) {
			// A button given a null listener just closes the dialog. The dialog is returned so the
			// caller can dismiss it.
			AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
					.setPositiveButton("确定", onOk).setNegativeButton("取消", onCancel).create();
			dialog.show();
			return dialog;
		}
	}
}
