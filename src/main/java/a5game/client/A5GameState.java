/*
 * Contract that each game screen implements: setup and teardown hooks, start and stop
 * notifications, a per-frame update given elapsed time, drawing onto a Canvas, and touch handling
 * that returns a boolean.
 */
package a5game.client;

import a5game.common.XMotionEvent;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface A5GameState {
	abstract public void init();
	abstract public void onStart();
	abstract public void onStop();
	abstract public void cleanup();
	abstract public void cycle(float dt);
	abstract public void draw(Canvas c, Paint paint);
	abstract public boolean handleEvent(XMotionEvent event);
}
