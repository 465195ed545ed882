/*
 * Receives XActionEvents; XButtonGroup calls it when one of its buttons is clicked.
 */
package a5game.common;

public interface XActionListener {
	public void actionPerformed(XActionEvent e);
}
