/*
 * Holds one step of an animation: the frame it shows, how long it lasts, velocity and acceleration
 * values with flags for whether they modify velocity, and whether it is an attack frame, all read
 * from the binary stream.
 */
package a5game.lucidanimation;

import java.io.DataInputStream;
import java.util.Vector;

public class AnimationFrame {

	int animationFrameID;
	public int frameTime;
	private FrameData frameData;
	public boolean bModifyVX;
	public boolean bModifyVY;
	public float vX;
	public float vY;
	public float aX;
	public float aY;
	public boolean bAttackFrame;

	public AnimationFrame(int animationFrameID) {
		this.animationFrameID = animationFrameID;
		bModifyVX = false;
		bModifyVY = false;
		vX = 0;
		vY = 0;
		aX = 0;
		aY = 0;
		bAttackFrame = false;
	}

	public FrameData getFrameData() {
		return frameData;
	}

	public void load(DataInputStream din, int versionCode, Vector<FrameData> frameSet)
			throws Exception {
		// The frame index must refer to a FrameData already loaded; fields then follow in this
		// fixed order and none of them is scaled.
		int frameDataID = din.readShort();
		frameData = frameSet.elementAt(frameDataID);
		frameTime = din.readShort();
		bModifyVX = din.readBoolean();
		bModifyVY = din.readBoolean();
		vX = din.readFloat();
		vY = din.readFloat();
		aX = din.readFloat();
		aY = din.readFloat();
		bAttackFrame = din.readBoolean();
	}
}
