/*
 * Stores one named animation as an ordered list of frames and answers lookups by frame index or
 * elapsed tick count. load reads the attack range, a frame count and then each frame in turn,
 * summing their frameTime values into animationTime. The time lookups walk the frames in order and
 * add up frameTime until the running total passes the requested time.
 */
package a5game.lucidanimation;

import java.io.DataInputStream;
import java.util.Vector;

public class AnimationData {
	public String name;
	public int animationID;

	public int attackRange;

	private Vector<AnimationFrame> animationFrameSet;

	private int animationTime;

	public AnimationData(int id) {
		this.animationID	= id;
		this.animationFrameSet = new Vector<AnimationFrame>();
	}

	public AnimationData(int id, String name) {
		this(id);
		this.name = name;
	}

	public AnimationFrame getAnimationFrame(int frameIndex) {
		return animationFrameSet.elementAt(frameIndex);
	}

	// 利用时间查找所在的frame。
	public AnimationFrame getAnimationFrameAtTime(int curTime) {
		// Returns the first frame whose running total exceeds curTime; with frame times 3 and 5,
		// curTime 0 to 2 gives frame 0, 3 to 7 gives frame 1, and 8 or more gives null.
		int totalTime = 0;

		for (int i=0; i<animationFrameSet.size(); i++) {
			AnimationFrame animationFrame = animationFrameSet.elementAt(i);
			totalTime += animationFrame.frameTime;
			if (totalTime > curTime) {
				return animationFrame;
			}
		}
		return null;
	}

	public int getAnimationFrameIndex(AnimationFrame animationFrame) {
		return animationFrameSet.indexOf(animationFrame);
	}

	// 利用时间查找所在的frame。
	public int getAnimationFrameIndexAtTime(int curTime) {
		// Same walk as getAnimationFrameAtTime, but returns the position instead; -1 means curTime
		// is at or past the total time.
		int totalTime = 0;

		for (int i=0; i<animationFrameSet.size(); i++) {
			AnimationFrame animationFrame = animationFrameSet.elementAt(i);
			totalTime += animationFrame.frameTime;
			if (totalTime > curTime) {
				return i;
			}
		}
		return -1;
	}

	public int getAnimationFrameNum() {
		return animationFrameSet.size();
	}

	public Vector<AnimationFrame> getAnimationFrameSet() {
		return animationFrameSet;
	}

	// 指定帧之前所有帧的时间总和
	public int getAnimationFrameTime(int animationFrameIndex) {
		// Index 0 gives 0; with frame times 3 and 5, index 2 gives 8. An index past the frame
		// count makes elementAt throw.
		int animationFrameTime = 0;

		for (int i=0; i<animationFrameIndex; i++) {
			AnimationFrame animationFrame = animationFrameSet.elementAt(i);
			animationFrameTime += animationFrame.frameTime;
		}

		return animationFrameTime;
	}

	/** @return animation time */
	public int getAnimationTime() {
		return animationTime;
	}

	public AnimationFrame getLastAnimationFrame() {
		return animationFrameSet.isEmpty() ? null : animationFrameSet.lastElement();
	}

	// 从流中读取。
	public void load(DataInputStream iStream, int version, Vector<FrameData> frameDataSet) throws Exception {
		// The stream order is fixed: attack range, then frame count, then each frame's own data,
		// which receives the version and shared frame data.
		attackRange = iStream.readShort();

		animationTime = 0;

		// 帧数（短整形）。
		short animationFrameNum = iStream.readShort();

		// 依次读取帧。
		for (int i=0; i<animationFrameNum; i++) {
			// Each frame gets its position as its ID, and frames are appended to any already held.
			AnimationFrame animationFrame = new AnimationFrame(i);

			animationFrame.load(iStream, version, frameDataSet);

			animationFrameSet.addElement(animationFrame);

			animationTime += animationFrame.frameTime;
		}
	}
}
