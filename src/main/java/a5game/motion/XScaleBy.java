/*
 * Scales a node by factors relative to its scale at start: start 2 with factor 3 ends at 6, since
 * delta becomes 2*3 - 2 = 4.
 */
package a5game.motion;

public class XScaleBy extends XScaleTo{

	public XScaleBy(float duration, float sX) {
		this(duration, sX, sX);
	}
	
	public XScaleBy(float duration, float sX, float sY) {
		super(duration, sX, sY);
	}
	
	public void startWithTarget(XMotionNode node) {
		super.startWithTarget(node);
		deltaX_ = startScaleX_ * endScaleX_ - startScaleX_;
		deltaY_ = startScaleY_ * endScaleY_ - startScaleY_;
	}
}
