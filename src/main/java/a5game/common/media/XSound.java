package a5game.common.media;

import a5game.common.XTool;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

public class XSound {
	private int soundID;
	private static SoundPool pool = null;

	private boolean bClosed;

	private static void initSoundPool() {
		if (pool == null) {
			// One pool is shared by every XSound and holds up to 10 streams at once; the quality
			// argument 0 is the platform default.
			pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		}
	}

	public static void release() {
		if (pool != null) {
			pool.release();
			// Clearing the reference lets the next constructor build a new pool, but sound IDs
			// loaded earlier belong to the released pool and will not play.
			pool = null;
		}
	}

	public XSound(int resID) {
		initSoundPool();
		soundID = pool.load(XTool.getActivity(), resID, 1);
		bClosed = false;
	}

	/**
	 * If the asset cannot be opened the error is only printed, soundID stays 0 and bClosed stays
	 * false, so play() still calls the pool.
	 */
	public XSound(String path) {
		try {
			initSoundPool();
			AssetFileDescriptor fd = XTool.getAssets().openFd(path);
			soundID = pool.load(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength(), 1);
			fd.close();
			bClosed = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* close sound. */
	public void close() {
		// unload() is called even if the sound is already closed; after release() there is no
		// pool to unload from.
		if (pool != null) pool.unload(soundID);
		bClosed = true;
	}

	public boolean isClosed() {
		return bClosed;
	}

	/* play sound.<br>
		each play start at 0, no repeat.<br> 
		priority is 0.<br>
		play speed is normal. */
	public void play() {
		if (!bClosed) {
			play(0, 0, 1f);
		}
	}

	/* play sound.<br>
		each play start at 0, no repeat.<br>
		play speed is normal. */
	public void play(int priority) {
		if (!bClosed) {
			play(priority, 0, 1f);
		}
	}

	/* play sound.<br>
		each play start at 0.<br>
		play speed is normal. 
		@param loop: -1 mean always repeat, 0 will not repeat.*/
	public void play(int priority, int loop) {
		if (!bClosed) {
			play(priority, loop, 1f);
		}
	}

	/* play sound.<br>
		each play start at 0.<br>
		@param rate: play speed(ex: 0.5 will slow to half, 2.0 will double speed).<br>*/
	public void play(int priority, int loop, float rate) {
		if (!bClosed && pool != null) {
			// Left and right volume are both fixed at full; loop -1 repeats until stopped.
			pool.play(soundID, 1f, 1f, priority, loop, rate);
		}
	}
}
