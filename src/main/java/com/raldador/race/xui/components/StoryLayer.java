package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XSprite;

import android.view.MotionEvent;

import com.raldador.race.data.ResDefine;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

/**
 * A story told by a character, one line a tap; after the last line the listener is told
 * FINISHED, and the layer closes.
 */
public class StoryLayer extends ComponentBase {
	/** the id of the event that tells the listener the story is over */
	public static final int FINISHED = 0x02000000;

	private final String[] tips;
	private final XActionListener listener;
	private int line = 0;
	XLabel text;

	private StoryLayer(String[] tips, XActionListener listener) {
		this.tips = tips;
		this.listener = listener;
		init();
	}

	public static StoryLayer create(String[] tips, XActionListener listener) {
		return new StoryLayer(tips, listener);
	}

	@Override
	public void init() {
		super.init();
		ScreenManager screen = ScreenManager.sharedScreenManager();
		addMask(0.5f);
		XSprite role = new XSprite(ResDefine.StoryView.ROLE_2);
		role.setAnchorPoint(0, 1);
		role.setPos(20, screen.getHeight());
		addChild(role);
		// The box starts at x 240 and is width - 260 wide, so it ends 20 short of the right edge.
		// The text, at x 20 with max width - 300, keeps 20 inside the box.
		XColorRect box = new XColorRect(0, 0, (int) screen.getWidth() - 260, 120, 0xFF1A237E);
		box.setPos(240, screen.getHeight() - 140);
		addChild(box);
		// With no tips an empty line shows, and the first tap ends the story.
		text = new XLabel(tips.length > 0 ? tips[0] : "", 24);
		text.setColor(0xFFFFFFFF);
		text.setMaxWidth((int) screen.getWidth() - 300);
		text.setPos(20, 20);
		box.addChild(text);
	}

	/** A tap shows the next line, or ends the story. */
	@Override
	public boolean handleEvent(XMotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			line++;
			if (line < tips.length) {
				text.setString(tips[line]);
			} else {
				// The layer is removed first, so the listener runs with it already off the screen.
				removeFromParent();
				if (listener != null) {
					listener.actionPerformed(new XActionEvent(this, FINISHED));
				}
			}
		}
		// Every touch is taken, so nothing under the story reacts.
		return true;
	}
}
