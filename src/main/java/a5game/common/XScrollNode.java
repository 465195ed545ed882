package a5game.common;

/**
 * Content that an XScrollHandler scrolls: it moves its content by the scroll offset.
 */
public interface XScrollNode {
	public float getScrollX();

	public float getScrollY();

	public void setScrollX(float x);

	public void setScrollY(float y);
}
