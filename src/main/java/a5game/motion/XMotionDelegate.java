/*
 * A callback that receives a motion together with the XMotionNode it acted on.
 */
package a5game.motion;

public interface XMotionDelegate {
	public void onMotionFinish(XMotion motion, XMotionNode node);
}
