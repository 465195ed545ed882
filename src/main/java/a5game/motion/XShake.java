/*
 * Shakes a motion node around the position it had when the motion started. Each qualifying update
 * places it at a random offset between minDis and maxDis from that start point, and stop puts it
 * back there. An interval of -1 moves it on every update; otherwise moves are at least interval
 * milliseconds apart, timed by the wall clock rather than by the update fraction.
 */
package a5game.motion;

public class XShake extends XMotionInterval {
	
	private float startX;
	private float startY;
	
	/** 开始移动最小幅度 */
	private float minDis;
	/** 开始移动最大幅度 */
	private float maxDis;
	/** 当前状态 */
	private int index;
	
	private long lastTime;
	/** 时间间隔 */
	private long interval;
	
	/**
	 * 
	 * @param duration
	 */
	public XShake(float duration) {
		// Defaults to 3-unit offsets and no throttling.
		this(duration, 3.0f, 3.0f, -1);
	}
	
	/**
	 * 
	 * @param duration
	 * @param minDis
	 * @param maxDis
	 */
	public XShake(float duration, float minDis, float maxDis) {
		this(duration, minDis, maxDis, -1);
	}
	
	
	/**
	 * 
	 * @param duration  持续
	 * @param minDis    最小差距
	 * @param maxDis
	 * @param interval  执行间隔
	 */
	public XShake(float duration, float minDis, float maxDis, long interval) {
		this.minDis 	= minDis;
		this.maxDis 	= maxDis;
		this.index  	= 0;
		// The throttle clock starts at construction, so with a positive interval the first move
		// waits until interval ms after the object is made.
		this.lastTime 	= System.currentTimeMillis();
		this.interval 	= interval;
		
		init(duration);
	}
	
	@Override
	public void init(float duration) {
		super.init(duration);
	}

	@Override
	public void startWithTarget(XMotionNode target) {
		super.startWithTarget(target);
		startX = target_.getPosX();
		startY = target_.getPosY();
	}
	
	@Override
	public void stop() {
		target_.setPosX(startX);
		target_.setPosY(startY);
		super.stop();
	}

	@Override
	public void update(float t) {
		if (target_ != null && 
				(interval == -1 || System.currentTimeMillis() - lastTime >= interval)) {
			index++;
			float dis = (float) (Math.random() * (maxDis - minDis) + minDis);
			// index is bumped before it is used, so the first move has index 1 and goes +dis;
			// later moves alternate -, +, -.
			float disX = (index % 4) % 2 == 0 ? -1 : 1;  // 横方向的移动
			disX *= dis;
			
			dis = (float) (Math.random() * (maxDis - minDis) + minDis);
			float disY = index % 4 >= 0 ? -1 : 1;  // 竖方向的移动
			disY *= dis;
			
			target_.setPosX(disX + startX);
			target_.setPosY(disY + startY);
			
			lastTime = System.currentTimeMillis();
		}
	}

}
