/*
 * Instant motion that, when started on a non-null node, sets that node's X and Y position to the
 * values given at construction.
 */
package a5game.motion;

public class XPlace extends XMotionInstant{
	private float posX_;
	private float posY_;
	
	public XPlace(float x, float y) {
		super();
		init(x, y);
	}
	
	public void init(float x, float y) {
		super.init();
		posX_ = x;
		posY_ = y;
	}
	
	public void startWithTarget(XMotionNode node) {
		if(node != null) {
			super.startWithTarget(node);
			node.setPosX(posX_);
			node.setPosY(posY_);
		}
	}
}
