/*
 * Sprite that flips through frame bitmaps loaded by name, advancing one frame every
 * sequenceInterVal calls to cycle and looping back to frame 0. An optional listener is notified
 * with the command id when the last loaded frame is reached.
 */
package a5game.motion;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XTextureCache;

import android.graphics.Bitmap;

public class XSequenceSprite extends XSprite{

	private Bitmap []sequenceBitmaps;
	private boolean sequenceState = false;
	private int sequenceCount;
	private int sequenceDurCount;
	private int sequenceInterVal;
	private int sequenceCycle;
	private int sequenceCurIndex;
	private XActionListener listener;
	private int commandId;

	public XSequenceSprite(String bitmapName, int sequenceCount, 
			int sequenceDurCount, int sequenceInterval) {
		this(bitmapName, sequenceCount, sequenceDurCount, sequenceInterval,
				null, 0);
	}
	
	public XSequenceSprite(String bitmapName, int sequenceCount, 
			int sequenceDurCount, int sequenceInterval,
			XActionListener listener, int commandId) {
		// 加载图片到序列并设置初始状态
		sequenceBitmaps = new Bitmap[sequenceCount];
		// Frames are loaded from name_1.png through name_N.png, where N is sequenceCount.
		for(int i=0; i<sequenceCount; ++i) {
			// 命名格式使用[图片名称_序号]
			String n = bitmapName + "_" + (i+1) + ".png";
			sequenceBitmaps[i] = XTextureCache.getInstance().getBitmap(n);
		}
		sequenceState = true;
		this.sequenceCount = sequenceCount;
		this.sequenceDurCount = sequenceDurCount;
		this.sequenceInterVal = sequenceInterval;
		sequenceCycle = 0;
		sequenceCurIndex = 0;
		this.listener = listener;
		this.commandId = commandId;
		this.init();//super sprite init
		setTexture(sequenceBitmaps[this.sequenceCurIndex]);
	}

	public void cycle() {
		if(sequenceState) {
			++sequenceCycle;
			// Counts calls, not elapsed time: with an interval of 3, the frame advances on every
			// third call.
			if(sequenceCycle >= sequenceInterVal) {
				sequenceCycle = 0;
				++sequenceCurIndex;
				// Bounds the array read; if sequenceDurCount exceeds sequenceCount, the index
				// keeps rising without changing the texture.
				if(sequenceCurIndex < sequenceCount) {
					setTexture(sequenceBitmaps[sequenceCurIndex]);
				}
				// Fires on each pass that reaches index sequenceCount - 1, which happens only if
				// the wrap point lets the index get there.
				if(sequenceCurIndex == sequenceCount -1 && listener != null) {
					listener.actionPerformed(new XActionEvent(this, commandId));
				}
				// Wraps once the index reaches sequenceDurCount - 1: that frame is shown, the next
				// advance shows frame 0, and frames past it are not shown.
				if(sequenceCurIndex >= (sequenceDurCount - 1)) {
					// Set to -1 so the next advance increments it to frame 0.
					sequenceCurIndex = -1;
				}
			}
		}
	}
}
