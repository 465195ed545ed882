/*
 * Scrolls an XScrollNode along one axis from touch input, with drag-follow, fling inertia and a
 * bounce back inside the rim bounds. handleEvent keeps a short history of touch and node
 * positions: DOWN and MOVE feed a MOVING tween toward the finger-derived target, and UP turns the
 * last sample into a fling speed and enters INERTIA. cycle advances that motion once per update
 * tick, adding Common.INTERVAL_UPDATE ms to elapsed each call. During INERTIA it lowers speed by
 * aPerFrame per tick, and once the node passes a rim by cushionRage it switches to a MOVING tween
 * back to that rim. The two methods share all state fields, and an optional button group receives
 * the forwarded touch events.
 */
package a5game.common;

import android.view.MotionEvent;

public class XScrollHandler{
	
	public static final int DIR_VERTICAL = 0;
	public static final int DIR_HORIZONTAL = 1;
	private static final int ST_STOP = 0;
	private static final int ST_MOVING = 1;
	private static final int ST_INERTIA = 2;
	private int direction = DIR_VERTICAL;
	/**
	 * Holds one of the ST_ values; the default 0 is ST_STOP.
	 */
	int state;
	float a = 1000f;	//手指移开之后的减速加速度
	float aOfBack = 10000f;		//回弹的加速度
	/**
	 * Speed lost per tick, worked out once at construction so a later change to a has no effect;
	 * with a 20 ms tick it is 1000/(1000/20) = 20 units/s per tick.
	 */
	float aPerFrame = a/(1000f/Common.INTERVAL_UPDATE);
	//下面是计算惯性的关键值
	float pTouchX;
	float pTouchY;
	float pNodeX, pNodeY;
	float pTime; //在两次onDraw之间发生了多次Touch事件，是否取最开始的状态值。还是前一状态值
	//滚动速度值
	float speed;
	boolean speedPositive; //速度方向是否为正值
	float nodePrePosX, nodePPrePosX;  //计算惯性需要，先记住preTime
	float nodePrePosY, nodePPrePosY;  //计算惯性需要，先记住preTime
	long preTime;	//onTouch时间
	long ppreTime; //preTime的preTime
	long startTime;
	float touchStartPosX;
	float touchStartPosY;
	float touchPrePosX;
	float touchPrePosY;
	float touchPPrePosX;
	float touchPPrePosY;
	float nodeStartPosX;
	float nodeStartPosY;
	public XScrollNode scrollNode;
	static final float DEFAULT_CUSHION_RAGE = 50;
	float cushionRage; //回弹的允许误差范围，在限制之外时，速度以1/2减少，最终停在cushionRage的地方。 
	float rimLeft, rimTop, rimRight,rimBottom;
	/**
	 * The default touch rectangle takes every touch: -Float.MAX_VALUE is the most negative float.
	 */
	float touchLeft = -Float.MAX_VALUE; 
	float touchRight = Float.MAX_VALUE; 
	float touchTop = -Float.MAX_VALUE;
	float touchBottom = Float.MAX_VALUE;
	boolean bInTouchRect;
	float nodeDesPos; //滑动节点目标位置
	float deltaPos;	//惯性带来的移动量
	float duration;	//从这次touch开始到结束的时间和惯性滑动时间
	float frameDeltaPos; //tween用
	int elapsed;
	XButtonGroup btnGroupCards; //卡片专用
	int cardLength; //卡片专用
	int preEventAction;
	static final float DEFAULT_MAX_SPEED = 1500f;
	
	
	//left <= right
	//top <= bottom
	public XScrollHandler(XScrollNode baseNode){
		// Float.MIN_VALUE is the smallest positive float, so the default top rim sits just above
		// zero while the bottom rim is effectively unbounded.
		this(baseNode, Float.MIN_VALUE, Float.MAX_VALUE); 
	}
	
	public XScrollHandler(XScrollNode baseNode, float topOffset, float bottomOffset){
		// Left rim defaults to Float.MIN_VALUE and right rim to Float.MAX_VALUE, the same pattern
		// as the vertical bounds.
		this(baseNode, Float.MIN_VALUE, topOffset, Float.MAX_VALUE, bottomOffset);
	}
	
	public XScrollHandler(XScrollNode baseNode, float leftOffset, float topOffset, float rightOffset, float bottomOffset){
		this.scrollNode = baseNode;
		this.rimTop = topOffset;
		this.rimBottom = bottomOffset;
		this.rimLeft = leftOffset;
		this.rimRight = rightOffset;
	}
	
	/**
	 * 处理滚动
	 */
	public void cycle(){
		if (scrollNode == null) return;
		if (state == ST_MOVING){
			// MOVING ends on timeout or when within 1 unit of nodeDesPos; the node is not snapped
			// to the target, so it stays where the last step left it.
			if (elapsed >= duration || direction == DIR_VERTICAL && Math.abs(scrollNode.getScrollY()-nodeDesPos) < 1f 
					|| direction == DIR_HORIZONTAL && Math.abs(scrollNode.getScrollX() - nodeDesPos) < 1f){
				state = ST_STOP;
			}else {
				
				// Each tick adds the fixed step precomputed by whoever started the tween.
				elapsed += Common.INTERVAL_UPDATE;
				if (direction == DIR_VERTICAL) scrollNode.setScrollY(scrollNode.getScrollY() + frameDeltaPos);
				else scrollNode.setScrollX(scrollNode.getScrollX() + frameDeltaPos);
			}
		}else if (state == ST_INERTIA){
			if (elapsed >= duration){
				state = ST_STOP;
				return;
			}else {
				elapsed += Common.INTERVAL_UPDATE;
			}
			//如果滚过滚动范围了
			if (cushionRage > 0 && (direction == DIR_VERTICAL 
					&& (scrollNode.getScrollY() <= rimTop - cushionRage || scrollNode.getScrollY() >= rimBottom + cushionRage)
					|| direction == DIR_HORIZONTAL && (scrollNode.getScrollX() <= rimLeft - cushionRage || scrollNode.getScrollX() >= rimRight + cushionRage))){
				// The node has gone cushionRage past a rim, so inertia is replaced by a tween back
				// to that rim.
				state = ST_MOVING;
				elapsed = 0;
				
				// The faster the fling, the shorter the bounce: speed 750 gives 500*(1-0.5) = 250
				// ms, and speed 1500 gives 0 before the floor below applies.
				duration = 500 * Math.abs(1 - Math.abs(speed / DEFAULT_MAX_SPEED));

				// Rounded down to whole ticks, then raised to at least five ticks so the tween
				// never has a near-zero step count.
				duration = (long)(duration / Common.INTERVAL_UPDATE) * Common.INTERVAL_UPDATE; 
				if (duration < Common.INTERVAL_UPDATE*5) duration = Common.INTERVAL_UPDATE*5;
				
				//判断是逆向移动向顶部还是底部
				if (direction == DIR_VERTICAL) nodeDesPos = scrollNode.getScrollY() <= rimTop - cushionRage ? rimTop : rimBottom;
				else nodeDesPos = scrollNode.getScrollX() <= rimLeft - cushionRage ? rimLeft : rimRight;
				// Targets the rim on the side that was overshot, and splits the distance evenly
				// over the tween's ticks.
				if (direction == DIR_VERTICAL) frameDeltaPos = (nodeDesPos - scrollNode.getScrollY())/(duration / Common.INTERVAL_UPDATE);
				else frameDeltaPos = (nodeDesPos - scrollNode.getScrollX())/(duration / Common.INTERVAL_UPDATE);
			}else{
				//1/30秒
				float oldSpeed = speed;
				//原来是大于零的
				if ((speedPositive && speed > 0) || !speedPositive && speed < 0){
					// Reduces the magnitude and restores the sign from speedPositive; once speed
					// reaches zero or its sign no longer matches, it stays 0.
					if (Math.abs(speed) < aPerFrame) speed = 0;
					else {
						speed = Math.abs(speed) - aPerFrame;
						speed = (speedPositive ? 1:-1) * speed;
					}
				}else {
					speed = 0;
				}
				//梯形面积再除以1/30
				frameDeltaPos = (speed + oldSpeed)/2 * Common.INTERVAL_UPDATE / 1000;
				if (direction == DIR_VERTICAL) scrollNode.setScrollY(scrollNode.getScrollY()+frameDeltaPos);
				else scrollNode.setScrollX(scrollNode.getScrollX() + frameDeltaPos);
			}
		}
	}

	public int getDirection() {
		return direction;
	}

	/**
	 * 根据传递过来的Motionevent判断动作
	 */
	public void handleEvent(XMotionEvent xe){
		if (scrollNode == null) return;
		float x = xe.getX();
		float y = xe.getY();
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		XMotionEvent xme = new XMotionEvent(e, xe.getTime());
		xme.setAction(MotionEvent.ACTION_CANCEL);
		e.recycle();
		
		// The bounds are strict, so a touch exactly on an edge counts as outside.
		bInTouchRect = x > touchLeft && x < touchRight && y > touchTop && y < touchBottom;
		//如果没在范围内，或者某个弹起，或者某个滚动，则需要执行ACTION_UP
		if (!bInTouchRect || xe.getAction() == MotionEvent.ACTION_UP){
			elapsed = 0;
			// -1 marks that no bounce-back was started; if it is still negative at the return
			// check, processing continues.
			duration = -1;
			//垂直判断
			if(direction == DIR_VERTICAL && (scrollNode.getScrollY() < rimTop || scrollNode.getScrollY() > rimBottom)){
				state = ST_MOVING;
				// A fixed 165 ms tween toward the nearest rim: from -60 to rimTop 0 with a 20 ms
				// tick that is 165/20 = 8.25 steps of about 7.27.
				duration = 165;
				if (scrollNode.getScrollY() < rimTop) nodeDesPos = rimTop;
				else nodeDesPos = rimBottom;
				//计算每次移动之间的间隔--帧处理用
				frameDeltaPos = (nodeDesPos - scrollNode.getScrollY())/ (duration / Common.INTERVAL_UPDATE);
			}
			//水平判断
			if(direction == DIR_HORIZONTAL && (scrollNode.getScrollX() < rimLeft || scrollNode.getScrollX() > rimRight)){
				state = ST_MOVING;
				duration = 165;
				if (scrollNode.getScrollX() < rimLeft) nodeDesPos = rimLeft;
				else nodeDesPos = rimRight;
				frameDeltaPos = (nodeDesPos - scrollNode.getScrollX())/ (duration / Common.INTERVAL_UPDATE);
			}
			// A started bounce ends the call, so an UP past the rim gets no fling.
			if (duration > 0) return;
		}
		
		if (bInTouchRect){
			
			if (xe.getAction() == MotionEvent.ACTION_DOWN){
				
				if (btnGroupCards != null) btnGroupCards.handleEvent(xe);
				// DOWN stops any motion and seeds the start, previous and before-previous samples
				// with the current values, so the velocity maths on UP always has history.
				state = ST_STOP;
				preEventAction = xe.getAction();
				preTime = System.currentTimeMillis();
				ppreTime = preTime;
				startTime = preTime;
				
				nodePrePosX = scrollNode.getScrollX();
				nodePPrePosX = nodePrePosX;
				nodeStartPosX = nodePrePosX;
				
				nodePrePosY = scrollNode.getScrollY();
				nodePPrePosY = nodePrePosY;
				nodeStartPosY = nodePrePosY;
				
				touchPrePosX = x;
				touchPPrePosX = x;
				touchStartPosX = x;
				
				touchPrePosY = y;
				touchPPrePosY = y;
				touchStartPosY = y;
				
			}else if (xe.getAction() == MotionEvent.ACTION_MOVE){
				
				if (btnGroupCards != null) btnGroupCards.handleEvent(xe);
				
				preEventAction = xe.getAction();
				// Shifts the sample history; node positions are recorded before this move's new
				// target is applied.
				ppreTime = preTime;
				preTime = System.currentTimeMillis();
				
				nodePPrePosX = nodePrePosX;
				nodePrePosX = scrollNode.getScrollX();
				nodePPrePosY = nodePrePosY;
				nodePrePosY = scrollNode.getScrollY();
				
				//判断是否开启滚动
				if (direction == DIR_VERTICAL && Math.abs(touchStartPosY - y) >= 20
						|| direction == DIR_HORIZONTAL && Math.abs(touchStartPosX - x) >= 20){
					// Dragging starts only after the finger moves 20 units from where it went down
					// on the active axis, so smaller movements leave the node still; the target is
					// the starting node position plus the finger's displacement.
					state = ST_MOVING;
					elapsed = 0;
					// A 99 ms tween lets the node ease toward the finger instead of jumping.
					duration = 99;
					if (direction == DIR_VERTICAL) nodeDesPos = nodeStartPosY + y - touchStartPosY;
					else nodeDesPos = nodeStartPosX + x - touchStartPosX;
					
					//越界时对目标滚动位置进行减速 
					if((direction == DIR_VERTICAL && (nodeDesPos < rimTop || nodeDesPos > rimBottom))
							|| (direction == DIR_HORIZONTAL && (nodeDesPos < rimLeft || nodeDesPos > rimRight))){
						// Rubber-band: the overshoot r becomes r*(1-r/(1.5*view size)) clamped at
						// zero, e.g. view 800 and r 300 give 300*0.75 = 225 past the rim, and r of
						// 1200 or more pins the node at the rim.
						float rage = 0; //越过顶部或底部的幅度
						if (direction == DIR_VERTICAL) 
							rage = nodeDesPos < rimTop ? Math.abs(nodeDesPos - rimTop) : Math.abs(rimBottom - nodeDesPos);
						else
							rage = nodeDesPos < rimLeft ? Math.abs(nodeDesPos - rimLeft) : Math.abs(rimRight - nodeDesPos);
						float reduceVal = 1;//减速
						if (direction == DIR_VERTICAL) reduceVal = 1 - rage/(Common.viewHeight * 1.5f); //减一点，大于1为1，小于0为0
						else reduceVal = 1 - rage/(Common.viewWidth * 1.5f);
						if (reduceVal > 1) reduceVal = 1;
						else if (reduceVal < 0) reduceVal = 0;
						
						rage *= reduceVal;
						if (direction == DIR_VERTICAL)
							nodeDesPos = nodeDesPos < rimTop ? rimTop - rage : rimBottom + rage;
						else 
							nodeDesPos = nodeDesPos < rimLeft ? rimLeft - rage : rimRight + rage;
					}
					
					if (direction == DIR_VERTICAL) frameDeltaPos = (nodeDesPos - scrollNode.getScrollY())/ (duration / Common.INTERVAL_UPDATE);
					else frameDeltaPos = (nodeDesPos - scrollNode.getScrollX())/ (duration / Common.INTERVAL_UPDATE);
				}
				// Touch history shifts after the target is computed, because the target uses only
				// the start point.
				touchPPrePosX = touchPrePosX;
				touchPrePosX = x;
				touchPPrePosY = touchPrePosY;
				touchPrePosY = y;
				
				
			}else if (xe.getAction() == MotionEvent.ACTION_UP){

				state = ST_INERTIA;
				
				//对比是发生了多次Touch还是一次，一次的话移动点就取最开始的那个值 （这个取决于事件时序，不用处理，不过保险起见还是加个判断
				if (preEventAction == MotionEvent.ACTION_MOVE 
						&& XTool.isEqual(x, touchPrePosX) && XTool.isEqual(y, touchPrePosY)){
					// If UP repeats the last MOVE coordinates, that sample has zero displacement,
					// so velocity uses the sample before it.
					pTouchX = touchPPrePosX;
					pTouchY = touchPPrePosY;
					pNodeX = nodePPrePosX;
					pNodeY = nodePPrePosY;
					pTime = ppreTime;
					if (btnGroupCards != null) btnGroupCards.handleEvent(xe);
				}else {
					
					pTouchX = touchPrePosX;
					pTouchY = touchPrePosY;
					pNodeX = nodePrePosX;
					pNodeY = nodePrePosY;
					pTime = preTime;
					if (btnGroupCards != null) btnGroupCards.handleEvent(xe);
				}
				
				//判断是否滚动死区
				if (XTool.isEqual(touchStartPosX, x, 1f) && XTool.isEqual(touchStartPosY, y, 1f)
						&& XTool.isEqual(pTouchX, x, 1f) && XTool.isEqual(pTouchY, y, 1f)){
					// A tap inside 1 unit of both the start point and the reference sample gives
					// no fling.
					state = ST_STOP;
				}else{
					//计算速度
					float deltaTime = (System.currentTimeMillis() - pTime) / 1000f;//每一次Touch事件时间间隔
					deltaTime = deltaTime < Common.INTERVAL_UPDATE/1000f ? Common.INTERVAL_UPDATE/1000f : deltaTime; //许多时候都撑不到30fps
					speed = (direction == DIR_VERTICAL ? (y - pTouchY) : (x - pTouchX)) / deltaTime;
					speedPositive = speed > 0;
					if (Math.abs(speed) > DEFAULT_MAX_SPEED) speed = (speedPositive ? 1 : -1) * DEFAULT_MAX_SPEED;
					//速度X加速度 = 滚动时间
					elapsed = 0;
					// Stop time in seconds is |speed|/a and the glide is the triangle area: speed
					// 1500 gives 1.5 s and 1125 units, then the duration is converted to ms.
					duration = Math.abs((speed / a));
					//速度的梯形面积
					deltaPos = speed * duration / 2;
					duration *= 1000;
					if (direction == DIR_VERTICAL) nodeDesPos = pNodeY + deltaPos;
					else nodeDesPos = pNodeX + deltaPos;
					float deltaDes = 0;
					// cushionRage is nonzero only when the projected landing is past a rim: half
					// the overshoot, capped at 50, so 30 past gives 15 and 200 past gives 50.
					cushionRage = 0; //remember to reset it
					//判断是否越过边界，越过的话量力而减，给个回弹允许范围
					if (direction == DIR_VERTICAL && (nodeDesPos < rimTop || nodeDesPos > rimBottom)){
						
						deltaDes = nodeDesPos < rimTop ? Math.abs(rimTop - nodeDesPos) : Math.abs(nodeDesPos - rimBottom);
						if (deltaDes > DEFAULT_CUSHION_RAGE) cushionRage = DEFAULT_CUSHION_RAGE;
						else cushionRage = deltaDes / 2;
					}
					if (direction == DIR_HORIZONTAL && (nodeDesPos < rimLeft || nodeDesPos > rimRight)){
						
						deltaDes = nodeDesPos < rimLeft ? Math.abs(rimLeft - nodeDesPos) : Math.abs(nodeDesPos - rimRight);
						if (deltaDes > DEFAULT_CUSHION_RAGE) cushionRage = DEFAULT_CUSHION_RAGE;
						else cushionRage = deltaDes / 2;
					}
				}
			}
		}
		
	}
	
	/**
	 * The group gets the DOWN and MOVE events inside the touch rectangle and the UP events that
	 * reach the fling code.
	 */
	public void setButtonGroup(XButtonGroup bg){
		btnGroupCards = bg;
	}

	public void setCardLengh(int cardLength) {
		this.cardLength = cardLength;
	}
	
	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setRimBottom(float rimBottom) {
		this.rimBottom = rimBottom;
	}

	public void setRimLeft(float rimLeft) {
		this.rimLeft = rimLeft;
	}

	public void setRimRight(float rimRight) {
		this.rimRight = rimRight;
	}

	public void setRimTop(float rimTop) {
		this.rimTop = rimTop;
	}

	/**
	 * (x1, y1) is the top-left and (x2, y2) the bottom-right; the comparisons are strict.
	 */
	public void setTouchRage(float x1, float y1, float x2, float y2) {
		touchLeft = x1;
		touchTop = y1;
		touchRight = x2;
		touchBottom = y2;
	}
}
