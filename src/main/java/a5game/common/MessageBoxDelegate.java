/*
 * A callback that receives the MessageBox named in onMessageBoxClose.
 */
package a5game.common;

public interface MessageBoxDelegate {
	public void onMessageBoxClose(MessageBox box);
}
