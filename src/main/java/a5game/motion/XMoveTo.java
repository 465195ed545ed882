/*
 * Moves a node in a straight line to an absolute position. startWithTarget records the node's
 * position and the offset to the end; update sets start + offset * t. Example: x from 10 to 50 is
 * 20 at t 0.25.
 */
package a5game.motion;

public class XMoveTo extends XMotionInterval {
		public XMoveTo(float duration, float deltaX, float deltaY){
			init(duration, deltaX, deltaY);
		}
		public void init(float	 duration, float deltaX, float deltaY) {
			super.init(duration);
			this.endPosX_ = deltaX;
			this.endPosY_ = deltaY;
		}

		public void startWithTarget(XMotionNode target) {
			super.startWithTarget(target);
			startPosX_ = target_.getPosX();
			startPosY_ = target_.getPosY();
			this.deltaX_ = endPosX_ - startPosX_;
			this.deltaY_ = endPosY_ - startPosY_;
		}

		public void update(float t){
			// After stop clears the target, update does nothing.
			if (target_ != null) {
				target_.setPosX(startPosX_ + deltaX_ * t);
				target_.setPosY(startPosY_ + deltaY_ * t);
			}
		}
		
		float deltaX_;
		float deltaY_;
		float endPosX_;
		float endPosY_;
		float startPosX_;
		float startPosY_;
	}
