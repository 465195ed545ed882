package a5game.common;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;

/**
 * The engine's access to the host Activity and its assets, and its drawing helpers.
 */
public final class XTool {
	private static final float EPSILON = 1e-6f;

	/**
	 * Set by init; getAssets throws NullPointerException until init has run.
	 */
	private static Activity activity;
	private static final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private static final Paint rectPaint = new Paint();

	private XTool() {
	}

	public static void init(Activity act) {
		activity = act;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static AssetManager getAssets() {
		return activity.getAssets();
	}

	/** An asset's stream, or null when it can't be opened. */
	public static InputStream open(String path) {
		try {
			return getAssets().open(path);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * An image from the assets, scaled by Common.imageScale (filtered when quality is asked for);
	 * null when it can't be read.
	 */
	public static Bitmap createImage(String path, boolean quality) {
		InputStream in = open(path);
		if (in == null) {
			return null;
		}
		Bitmap bmp;
		try {
			bmp = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			return null;
		}
		// Each side is rounded and kept at least 1 pixel: a 3-pixel image at scale 0.1 stays 1
		// wide, since createScaledBitmap rejects 0.
		if (bmp != null && Common.imageScale != 1) {
			bmp = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * Common.imageScale)),
					Math.max(1, Math.round(bmp.getHeight() * Common.imageScale)), quality);
		}
		return bmp;
	}

	/** Draws the src part of img into dst at alpha (0 to 1). */
	public static void drawImage(Canvas canvas, Bitmap img, Rect src, RectF dst, float alpha) {
		// The paint is shared, so alpha is set on every call; alpha 0.5 gives 127.
		imagePaint.setAlpha((int) (alpha * 255));
		canvas.drawBitmap(img, src, dst, imagePaint);
	}

	/**
	 * Draws the whole image with its top-left at x, y, scaled and rotated (degrees) about that
	 * point, mirrored horizontally when hMirror is set.
	 */
	public static void drawImage(Canvas canvas, Bitmap img, float x, float y, float scaleX, float scaleY,
			float degree, boolean hMirror) {
		// Translate, rotate, then scale, so the image turns and scales about its top-left at x, y.
		canvas.save();
		canvas.translate(x, y);
		canvas.rotate(degree);
		canvas.scale(scaleX, scaleY);
		if (hMirror) {
			// Mirrors within the image's own width, so the image covers the same area as
			// unmirrored.
			canvas.scale(-1, 1, img.getWidth() / 2f, 0);
		}
		// Reset because an earlier call may have left the shared paint translucent.
		imagePaint.setAlpha(255);
		canvas.drawBitmap(img, 0, 0, imagePaint);
		canvas.restore();
	}

	/**
	 * Draws a part of img centred on x, y, scaled, rotated (degrees), mirrored horizontally when
	 * hMirror is set, at alpha (0 to 1).
	 */
	public static void drawImage(Canvas canvas, Bitmap img, int srcX, int srcY, int srcW, int srcH, float x,
			float y, float scaleX, float scaleY, int degree, boolean hMirror, float alpha) {
		canvas.save();
		canvas.translate(x, y);
		canvas.rotate(degree);
		// A negative x scale mirrors. The dst rect is centred on the origin, so the image turns
		// about its centre.
		canvas.scale(hMirror ? -scaleX : scaleX, scaleY);
		drawImage(canvas, img, new Rect(srcX, srcY, srcX + srcW, srcY + srcH),
				new RectF(-srcW / 2f, -srcH / 2f, srcW / 2f, srcH / 2f), alpha);
		canvas.restore();
	}

	public static void fillRect(Canvas canvas, int x, int y, int w, int h, int rgb) {
		// The colour is forced opaque, and any alpha bits in rgb are overridden.
		rectPaint.setColor(0xff000000 | rgb);
		canvas.drawRect(x, y, x + w, y + h, rectPaint);
	}

	public static boolean isEqual(float a, float b) {
		return isEqual(a, b, EPSILON);
	}

	public static boolean isEqual(float a, float b, float tolerance) {
		// The tolerance is inclusive. From 16 upward a float step exceeds the default 1e-6, so
		// there only equal values pass.
		return Math.abs(a - b) <= tolerance;
	}
}
