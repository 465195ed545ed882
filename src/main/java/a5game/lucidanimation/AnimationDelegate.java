/*
 * A callback that is given the AnimationElement passed to onAnimationFinish.
 */
package a5game.lucidanimation;

public interface AnimationDelegate {
	public void onAnimationFinish(AnimationElement e);
}
