package com.raldador.lib.opevents.fortunewheel;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.widget.ImageView;

/**
 * The wheel: its picture drawn turned by an angle about its centre. Each frame it hands the
 * time since the last one (ms) to the wheel's animation, which turns it.
 */
class RotatedImageView extends ImageView {
	private LibFortuneWheel lib;
	private float angle = 0;
	private long lastFrame = SystemClock.uptimeMillis();

	RotatedImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}

	void SetLib(LibFortuneWheel lib) {
		this.lib = lib;
	}

	/** Turns the picture to angle degrees, clockwise. */
	void rotateTo(float angle) {
		this.angle = angle;
		invalidate();
	}

	/** Starts the frame clock anew, as a draw begins. */
	void setTime() {
		lastFrame = SystemClock.uptimeMillis();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long now = SystemClock.uptimeMillis();
		if (lib != null) {
			// The time since the last draw or setTime. Without setTime, the first frame may count
			// a long gap.
			lib.updateRotate(now - lastFrame);
		}
		lastFrame = now;
		canvas.save();
		// Turns about the view's centre; FIT_CENTER centres the picture, so it turns in place.
		canvas.rotate(angle, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restore();
		// Asks for the next frame at once, so the view redraws continuously while shown.
		invalidate();
	}
}
