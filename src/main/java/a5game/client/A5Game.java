/*
 * Runs the game loop on the UI thread: while the view is attached, tick reposts itself every
 * Common.INTERVAL_UPDATE ms, and each run hands queued touches to the current state, cycles it,
 * advances the shared motion manager and invalidates so onDraw repaints. Touches are only queued
 * in onTouchEvent and acted on in the next tick.
 */
package a5game.client;

import a5game.common.Common;
import a5game.common.XMotionEvent;
import a5game.motion.XMotionManager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The engine's host: a View that runs the current A5GameState every Common.INTERVAL_UPDATE ms
 * (queued touches, cycle, motions) and draws it scaled from the game size (Common.viewWidth by
 * Common.viewHeight) to the view's size.
 */
public class A5Game extends View {
	private A5GameState state;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * True only between attach and detach; tick checks it so that a run already dequeued stops
	 * instead of reposting itself.
	 */
	private boolean running;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			// dt is the nominal interval, not measured time; for example, an interval of 50 gives
			// 0.05 s.
			update(Common.INTERVAL_UPDATE / 1000f);
			postDelayed(this, Common.INTERVAL_UPDATE);
		}
	};

	public A5Game(Context context) {
		super(context);
		setFocusable(true);
		Common.setGame(this);
	}

	public A5GameState getState() {
		return state;
	}

	/** Stops and cleans up the current state, then starts the new one. */
	public void changeState(A5GameState newState) {
		if (state != null) {
			state.onStop();
			state.cleanup();
		}
		// Drops touches queued for the old state so the new state never receives them.
		Common.clearEvent();
		state = newState;
		if (state != null) {
			state.init();
			state.onStart();
		}
		invalidate();
	}

	private void update(float dt) {
		// A local copy, so a changeState made while handling events keeps the rest of this tick on
		// the state it began with.
		A5GameState current = state;
		if (current != null) {
			for (XMotionEvent e : Common.getEvents()) {
				current.handleEvent(e);
			}
			current.cycle(dt);
		}
		// Motions advance even when no state is set.
		XMotionManager.sharedActionManager().update(dt);
		invalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		running = true;
		// Removing the callback first keeps at most one tick queued, even if the view is attached
		// again.
		removeCallbacks(tick);
		postDelayed(tick, Common.INTERVAL_UPDATE);
	}

	@Override
	protected void onDetachedFromWindow() {
		running = false;
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Common.screenWidth = w;
		Common.screenHeight = h;
		// Until the game size is known, the scales keep their old values instead of dividing by
		// zero.
		if (Common.viewWidth > 0 && Common.viewHeight > 0) {
			Common.viewScaleX = (float) w / Common.viewWidth;
			Common.viewScaleY = (float) h / Common.viewHeight;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Common.addMotionEvent(event, event.getEventTime());
		// Returning true keeps the later MOVE and UP events of the gesture coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (state == null) {
			return;
		}
		canvas.save();
		canvas.scale(Common.viewScaleX, Common.viewScaleY);
		// The translate comes after the scale, so the offsets are in game units.
		canvas.translate(Common.viewOffX, Common.viewOffY);
		state.draw(canvas, paint);
		canvas.restore();
	}
}
