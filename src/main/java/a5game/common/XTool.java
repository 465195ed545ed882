package a5game.common;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * The engine's access to the host Activity and its assets.
 */
public final class XTool {

	private static Activity activity;

	private XTool() {
	}

	public static void init(Activity act) {
		activity = act;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static AssetManager getAssets() {
		return activity.getAssets();
	}

	/** An asset's stream, or null when it can't be opened. */
	public static InputStream open(String path) {
		try {
			return getAssets().open(path);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
