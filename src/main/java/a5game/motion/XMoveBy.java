/*
 * Relative move: it reuses XMoveTo's interpolation but treats the given values as the offset
 * itself, restoring them after XMoveTo.startWithTarget overwrites them.
 */
package a5game.motion;

public class XMoveBy extends XMoveTo {
	

	public XMoveBy(float duration, float deltaX, float deltaY){
		super(duration, deltaX, deltaY);
	}

	public void init(float	 duration, float deltaX, float deltaY) {
		super.init(duration, deltaX, deltaY);
		deltaX_	=deltaX;
		deltaY_ = deltaY;
	}

	public void startWithTarget(XMotionNode target) {
		float dX = deltaX_;
		float dY = deltaY_;
		super.startWithTarget(target);
		deltaX_ =dX;
		deltaY_ = dY;
	}
}
