package com.raldador.race.view;

import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XNode;

import com.raldador.tools.ScreenManager;

/**
 * A layer of a game state's screen (a shop, a dialog): it runs each frame and takes touches,
 * handing them to the components among its children first.
 */
public class ComponentBase extends XNode {
	/**
	 * Set by GameStateView.addComponent. It stays null for a component added any other way.
	 */
	GameStateView xgs;

	public GameStateView getXGS() {
		return xgs;
	}

	/** Dims the screen under the layer: a black mask at alpha. */
	protected void addMask(float alpha) {
		ScreenManager screen = ScreenManager.sharedScreenManager();
		XColorRect mask = new XColorRect(0, 0, (int) screen.getWidth(), (int) screen.getHeight(), 0xFF000000);
		addChild(mask);
		mask.setAlpha(alpha);
	}

	public void cycle(float dt) {
		// This iterates a copy, so a child may remove itself or change the children during its
		// cycle.
		for (XNode child : children.toArray(new XNode[0])) {
			if (child instanceof ComponentBase) {
				((ComponentBase) child).cycle(dt);
			}
		}
	}

	/** Returns whether the event was taken; the top child component is asked first. */
	public boolean handleEvent(XMotionEvent event) {
		// This uses a copy, since a handler may remove its own layer mid-loop, as BeyondLayer and
		// StoryLayer do. The last child, drawn on top, is asked first.
		XNode[] nodes = children.toArray(new XNode[0]);
		for (int i = nodes.length - 1; i >= 0; i--) {
			if (nodes[i] instanceof ComponentBase && ((ComponentBase) nodes[i]).handleEvent(event)) {
				return true;
			}
		}
		return false;
	}
}
