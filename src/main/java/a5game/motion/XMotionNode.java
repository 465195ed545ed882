/*
 * The properties that motions read and write on a target: position, scale, rotation in degrees,
 * alpha and visibility. XNode implements it; XFadeTo reads alpha at start, then sets it on each
 * update.
 */
package a5game.motion;

/**
 * What a motion can change on its target.
 */
public interface XMotionNode {
	public void setPosX(float x);

	public void setPosY(float y);

	public float getPosX();

	public float getPosY();

	public void setScaleX(float scaleX);

	public void setScaleY(float scaleY);

	public float getScaleX();

	public float getScaleY();

	public void setRotation(float degree);

	public float getRotation();

	public void setAlpha(float alpha);

	public float getAlpha();

	public void setVisible(boolean visible);

	public boolean getVisible();
}
