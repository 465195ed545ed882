package com.raldador.race.view;

import a5game.client.A5GameState;
import a5game.common.XMotionEvent;
import a5game.motion.XNode;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Vector;

/**
 * A screen of the game: its own nodes under a stack of components (modal layers). The top
 * component takes touches first; a component that has left the screen is cleaned up.
 */
public class GameStateView implements A5GameState {
	/** the screen's nodes: the view's own content at z below 0, components above it */
	protected XNode root;
	private final Vector<ComponentBase> components = new Vector<ComponentBase>();
	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			GameStateView.this.handleMessage(msg);
		}
	};

	public void init() {
		root = new XNode();
		root.init();
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void cleanup() {
		for (ComponentBase c : components) {
			c.cleanup();
		}
		components.clear();
		root.cleanup();
		// Pending messages are dropped so none reaches handleMessage after cleanup.
		handler.removeCallbacksAndMessages(null);
	}

	/** Puts the component on top of the screen. */
	public void addComponent(ComponentBase component) {
		// Through xgs the component can reach this view via getXGS, for example to add the next
		// layer.
		component.xgs = this;
		root.addChild(component);
		components.add(component);
	}

	public void cycle(float dt) {
		for (ComponentBase c : components.toArray(new ComponentBase[0])) {
			// A component that removed itself from root is dropped and cleaned up here, on the
			// next cycle. Iterating a copy lets it be removed mid-loop.
			if (c.getParent() != root) {
				components.remove(c);
				c.cleanup();
			} else {
				c.cycle(dt);
			}
		}
	}

	public void draw(Canvas c, Paint paint) {
		root.visit(c, paint);
	}

	/** Hands the touch to the components, top first; returns whether one took it. */
	public boolean handleEvent(XMotionEvent event) {
		ComponentBase[] stack = components.toArray(new ComponentBase[0]);
		for (int i = stack.length - 1; i >= 0; i--) {
			// A component already off root but not yet dropped by cycle gets no touches.
			if (stack[i].getParent() == root && stack[i].handleEvent(event)) {
				return true;
			}
		}
		return false;
	}

	/** Posts a message to this view, handled on the main thread by handleMessage. */
	public void sendMessage(int what, int arg1, int arg2, Object obj) {
		handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
	}

	protected void handleMessage(Message msg) {
	}
}
