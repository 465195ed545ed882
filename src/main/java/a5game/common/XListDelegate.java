/*
 * A callback for an XList: one method for page turning, one for item touches.
 */
package a5game.common;

public interface XListDelegate {
	public void onListPageTurning(XList list);

	public void onListItemTouched(XList list);
}
