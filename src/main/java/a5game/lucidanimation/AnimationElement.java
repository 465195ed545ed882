/*
 * Plays one animation from an AnimationFile at a time over an array of bitmaps, advancing in fixed
 * ticks and drawing the current frame through the file. startAnimation picks an animation and
 * resets state; each cycle() tick either moves the motion offset or switches to the next frame,
 * and cycle(float) turns elapsed time into whole ticks. When a non-looping animation ends, a
 * delegate is notified and playback stops, or playback pauses if there is no delegate. Only
 * position and visibility of the XMotionNode interface are kept.
 */
package a5game.lucidanimation;

import a5game.common.XTextureCache;
import a5game.motion.XMotionNode;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class AnimationElement implements XMotionNode {
	private AnimationFile animationFile;  //动画文件
	private Bitmap[] images;  //用到的多组图片

	// 属性
	private boolean bStopped;
	/**
	 * Set by startAnimation; the one-argument form loops.
	 */
	private boolean bLoop;

	// 当前播放的动画数据
	public AnimationData curAnimation;

	// 当前帧
	public int curAnimationFrameIndex;
	/**
	 * Ticks spent on the current frame; the frame switches on the tick that finds this at or above
	 * the frame's frameTime.
	 */
	public int curAnimationFrameTime;

	// 当前播放的动画编号
	public int curAnimationIndex;

	// 当前的帧
	public AnimationFrame curAnimationFrame;

	// 位置
	public float staticPosX, staticPosY;
	/**
	 * Motion offset built from the frame velocities and accelerations; the draw methods here use
	 * only the passed or static position.
	 */
	public float curPosX, curPosY;

	// 当前速度
	public float curVX;
	public float curVY;

	public boolean pause = false;

	public boolean bVisible = true;

	// 委托
	private AnimationDelegate delegate = null;

	/** 构造, 注意, 动画文件允许为null. */
	public AnimationElement(AnimationFile animationFile, Bitmap[] images) {
		this.animationFile = animationFile;
		this.images = images;
	}

	public AnimationElement(String animationFile, String image) {
		this(animationFile, new String[]{image});
	}

	/**
	 * Bitmaps are fetched from the texture cache in the given order, and the animation file is
	 * loaded from the given path.
	 */
	public AnimationElement(String animationFile, String images[]) {
		Bitmap[] bitmaps = new Bitmap[images.length];
		for (int i=0; i<images.length; i++) {
			bitmaps[i] = XTextureCache.getInstance().getBitmap(images[i]);
		}
		this.images = bitmaps;

		this.animationFile = new AnimationFile();
		this.animationFile.load(animationFile);
	}

	public void cycle() {
		// Nothing advances while hidden, paused or with no animation started.
		if (!bVisible || pause || animationFile == null || curAnimation == null) {
			return;
		}

		// Despite its name this holds the frame count, not a time.
		int curAnimationTime = curAnimation.getAnimationFrameNum();

		if (curAnimationTime <= 0) {
			curAnimationFrame = null;
			curAnimationFrameTime = 0;
		} else {
			if (curAnimationFrame == null) {
				initCurAnimation();
			} else if (curAnimationTime > 0) {
				if (curAnimationFrameTime >= curAnimationFrame.frameTime) {
					curAnimationFrameIndex++;

					//总帧数大于等于最大帧数。
					if (curAnimationFrameIndex >= curAnimationTime) {
						// Without looping, a delegate is told of the end and the animation stops;
						// without a delegate, playback pauses on the last frame until the next
						// startAnimation.
						if (!bLoop) {
							if (delegate != null){
								stopAnimation();
								delegate.onAnimationFinish(this);
								return;
                            } else {
                                pause = true;
                                return;
                            }
						} else {
							// Wraps past the end, so the index becomes 0 with 4 frames and index
							// 4.
							curAnimationFrameIndex = curAnimationFrameIndex % curAnimationTime;
						}
					}

					// 当前帧
					curAnimationFrame = curAnimation.getAnimationFrame(curAnimationFrameIndex);

					// 修改当前速度
					if (curAnimationFrame.bModifyVX) {
						curVX = curAnimationFrame.vX;
					}
					if (curAnimationFrame.bModifyVY) {
						curVY = curAnimationFrame.vY;
					}

					curAnimationFrameTime = 0;

					// Wrapping to frame 0 restarts the motion offset from the origin.
					if (curAnimationFrameIndex == 0) {
						curPosX = 0;
						curPosY = 0;
					}
				} else {
					// 修改当前位置
					curPosX += curVX;
					curPosY += curVY;

					//修改当前速度
					curVX += curAnimationFrame.aX;
					curVY += curAnimationFrame.aY;
				}

				// After a switch the counter is set to 0 and then to 1, so a frame with frameTime
				// 2 is shown for 2 ticks; frame 0 after initCurAnimation starts at 0 and lasts one
				// tick longer.
				curAnimationFrameTime++;
			}
		}
	}

	float total_time		= 0;
	float time_per_frame	= 0.03f;
	/**
	 * Leftover time carries over: 0.1 at 0.03 per tick runs 3 ticks and keeps 0.01.
	 */
	public void cycle(float time) {
		this.total_time += time;
		while (this.total_time >= this.time_per_frame) {
			this.total_time -= this.time_per_frame;
			cycle();
		}
	}

	public void draw(Canvas canvas) {
		draw(canvas, staticPosX, staticPosY, 1, 1, 0, false, 1);
	}

	public void draw(Canvas canvas, float x, float y) {
		draw(canvas, x, y, 1, 1, 0, false, 1);
	}

	public void draw(Canvas canvas, float x, float y, float scale) {
		draw(canvas, x, y, scale, scale, 0, false, 1);
	}

	public void draw(Canvas canvas, float x, float y, float scaleX, float scaleY, float rotate, boolean rotateBaseOnLeft, float trans) {
        // stopAnimation clears the frame, so a stopped or unstarted element draws nothing.
        if (!bVisible || bStopped || curAnimationFrame == null) {
            return;
        }
		animationFile.drawFrame(canvas, images, curAnimationFrame.getFrameData(), x, y, scaleX, scaleY, rotate, rotateBaseOnLeft, trans);
	}

	/**
	 * 以默认缩放和旋转显示animation element
	 * @param canvas Canvas
	 * @param x float
	 * @param y float
	 * @param rotateBaseOnLeft boolean
	 */
	public void draw(Canvas canvas, float x, float y, boolean rotateBaseOnLeft) {
		draw(canvas, x, y, 1, 1, 0, rotateBaseOnLeft, 1);
	}

	/**
	 * 启动当前动画的当前帧为最后一帧。
	 */
	public void finishCurAnimation() {
		if (animationFile != null && curAnimation != null) {
			int curAnimationTime = curAnimation.getAnimationFrameNum();
			if (delegate != null){
				// The index is set past the last frame only when a delegate is present; without
				// one this method does nothing.
				curAnimationFrameIndex = curAnimationTime;
				delegate.onAnimationFinish(this);
			}
		}
	}

    @Override
	public float getAlpha() {
		return 0;
	}

	public AnimationFile getAnimationFile() {
		return animationFile;
	}

	/**
	 * 获取当前播放的动画索引。
	 * @return int
	 */
	public int getCurAnimationIndex() {
		return curAnimationIndex;
	}

	public AnimationDelegate getDelegate() {
		return delegate;
	}

	public Bitmap[] getImages() {
		return images;
	}

    @Override
	public float getPosX() {
		return staticPosX;
	}

    @Override
	public float getPosY() {
		return staticPosY;
	}

    @Override
	public float getRotation() {
		return 0;
	}

    @Override
	public float getScaleX() {
		return 0;
	}

    @Override
	public float getScaleY() {
		return 0;
	}

    @Override
	public boolean getVisible() {
		return bVisible;
	}

	// 初始化当前动画。
	public void initCurAnimation(){
		// Called on start and by cycle when an animation has frames but no current frame.
		int animationFrameNum = curAnimation.getAnimationFrameNum();
		if (animationFrameNum <= 0){
			curAnimationFrame = null;
		} else {
			// 当前帧。
			curAnimationFrameIndex = 0;
			curAnimationFrameTime = 0;
			curAnimationFrame = curAnimation.getAnimationFrame(curAnimationFrameIndex);

			// 当前位置。
			curPosX = 0;
			curPosY = 0;

			// 当前速度。
			curVX = 0;
			curVY = 0;
		}
	}

	public boolean isStopped() {
		return bStopped;
	}

	/** 暂停. */
	public void pause(){
		pause = true;
	}

	/** 继续播放. */
	public void resume(){
		pause = false;
	}

    @Override
	public void setAlpha(float alpha) {
	}

	public void setAnimationFile(AnimationFile animationFile) {
		this.animationFile = animationFile;
	}

	/**
	 * @param delegate AnimationDelegate
	 */
	public void setDelegate(AnimationDelegate delegate) {
		this.delegate = delegate;
	}

	public void setImages(Bitmap[] images) {
		this.images = images;
	}

	/**
	 * 设置播放速度
	 * @param speed float(每秒帧数, 每帧时间 = 1f/speed)
	 */
	public void setPlaySpeed(float speed){
		// A speed of 30 gives about 0.033 seconds per tick.
		time_per_frame = 1f / speed;
	}

    @Override
	public void setPosX(float posX) {
		this.staticPosX = posX;
	}

    @Override
	public void setPosY(float posY) {
		this.staticPosY = posY;
	}

    @Override
	public void setRotation(float rotation) {
	}

    @Override
	public void setScaleX(float scaleX) {
	}

    @Override
	public void setScaleY(float scaleY) {
	}

	public void setStaticPos(float posX, float posY) {
		this.staticPosX = posX;
		this.staticPosY = posY;
	}

    @Override
	public void setVisible(boolean visible) {
		this.bVisible = visible;
	}
	public void startAnimation(int animationIndex){
		startAnimation(animationIndex, true);
	}

	public void startAnimation(int animationIndex, boolean isLoop) {
		// 没有动画文件。
		if (animationFile == null) {
			// With no file, cycle returns at once because curAnimation is null.
			curAnimation = null;
			return;
		}

		this.curAnimationIndex = animationIndex;
		curAnimation = animationFile.getAnimation(animationIndex);

		initCurAnimation();

		// Clears both the stopped and the paused state, including a pause set when a non-looping
		// animation ended without a delegate.
		bStopped = false;
		pause = false;

		this.bLoop = isLoop;
	}

	public void stopAnimation() {
		bStopped = true;
		curAnimation = null;
		curAnimationFrame = null;
	}
}
