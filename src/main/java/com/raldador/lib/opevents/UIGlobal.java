package com.raldador.lib.opevents;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales the event screens' views from their design size (800 by 480) to the screen: sizes,
 * margins and text. Each named view is scaled once; names are trimmed.
 */
public class UIGlobal {
	public static final int DESIGN_WIDTH = 800;
	public static final int DESIGN_HEIGHT = 480;

	protected int designWidth, designHeight;
	protected float scale = 1;

	/** The design size. */
	public void setData() {
		designWidth = DESIGN_WIDTH;
		designHeight = DESIGN_HEIGHT;
	}

	/**
	 * The scale from the design to a screen of width by height pixels, keeping the aspect. It is
	 * counted in dp, because the layouts are in dp, which Android has already scaled by density.
	 */
	public void calculateValues(int width, int height) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		// The longer side counts as width, so portrait scales as landscape. 1920x1080 px at
		// density 3 is 640x360 dp: scale = min(0.8, 0.75) = 0.75.
		float w = Math.max(width, height) / density, h = Math.min(width, height) / density;
		scale = Math.min(w / designWidth, h / designHeight);
	}

	public void resize(String name, View view) {
		// With scale 1 the view isn't marked, so it can still be scaled once a scale is
		// calculated.
		if (view == null || scale == 1 || !mark(name, view)) {
			return;
		}
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			// MATCH_PARENT and WRAP_CONTENT are negative and stay unscaled.
			if (lp.width > 0) {
				lp.width = Math.round(lp.width * scale);
			}
			if (lp.height > 0) {
				lp.height = Math.round(lp.height * scale);
			}
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
				m.setMargins(Math.round(m.leftMargin * scale), Math.round(m.topMargin * scale),
						Math.round(m.rightMargin * scale), Math.round(m.bottomMargin * scale));
			}
			view.setLayoutParams(lp);
		}
		if (view instanceof TextView) {
			scaleFont((TextView) view);
		}
	}

	public void resizeFont(String name, TextView view) {
		if (view != null && scale != 1 && mark(name, view)) {
			scaleFont(view);
		}
	}

	private void scaleFont(TextView view) {
		// getTextSize is in pixels, so it is set back in pixels. Scaling twice compounds, which
		// mark prevents.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() * scale);
	}

	/** Marks the view as scaled under its trimmed name; false when it was already. */
	private boolean mark(String name, View view) {
		// A null name throws. The mark replaces any tag, and a view marked under another name is
		// scaled again.
		String key = "UIGlobal:" + name.trim();
		if (key.equals(view.getTag())) {
			return false;
		}
		view.setTag(key);
		return true;
	}
}
