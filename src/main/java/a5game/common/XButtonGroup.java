package a5game.common;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

/**
 * Buttons that take touches together; a clicked button's listener is told with an XActionEvent
 * whose source is the button.
 */
public class XButtonGroup {
	private final Vector<XButton> buttons = new Vector<XButton>();

	public void addButton(XButton button) {
		buttons.add(button);
	}

	public void removeAllButton() {
		buttons.clear();
	}

	/** Hands the event to the buttons until one takes it; a click is reported at once. */
	public boolean handleEvent(XMotionEvent e) {
		// Iterates a copy so a listener may add or remove buttons. The first button to take the
		// event wins, so the adding order decides overlaps.
		for (XButton button : buttons.toArray(new XButton[0])) {
			if (button.handleEvent(e)) {
				if (button.getStatus() == XButton.STATUS_CLICKED) {
					fire(button);
				}
				return true;
			}
		}
		return false;
	}

	/** Reports the buttons made clicked by setStatus. */
	public void cycle() {
		for (XButton button : buttons.toArray(new XButton[0])) {
			if (button.getStatus() == XButton.STATUS_CLICKED) {
				fire(button);
			}
		}
	}

	private void fire(XButton button) {
		// The status is reset before the listener runs, so each click is reported once.
		button.setStatus(XButton.STATUS_NORMAL);
		if (button.getActionListener() != null) {
			button.getActionListener().actionPerformed(new XActionEvent(button));
		}
	}

	/** Draws the buttons, for buttons that are in no node tree. */
	public void draw(Canvas canvas, Paint paint) {
		for (XButton button : buttons.toArray(new XButton[0])) {
			button.visit(canvas, paint);
		}
	}

	public void setEnableOnAllButtons(boolean enabled) {
		for (XButton button : buttons) {
			button.setEnable(enabled);
		}
	}
}
