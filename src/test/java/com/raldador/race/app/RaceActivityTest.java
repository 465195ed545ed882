/*
 * Starts the game the way the platform does, through GLibStartActivity and then RaceActivity, and
 * checks the first screen and the order in which touches are handled. start waits out the
 * launcher's splash on the main looper, follows the Intent it starts and builds RaceActivity from
 * that Intent; RaldadorPayTest starts its game through it too. frame renders the game view into a
 * bitmap of the view's size after 100 ms of looper time, and save writes that bitmap as PNG under
 * target/screens.
 */
package com.raldador.race.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import a5game.common.Common;
import a5game.common.XMotionEvent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.raldador.lib.GLibStartActivity;
import com.raldador.lib.appconfig.AppConfig;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.HomeView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The program's start under the host: the launcher, then RaceActivity on the home screen; the frame is saved to target/screens/home.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RaceActivityTest {

	static Bitmap frame(RaceActivity activity) throws Exception {
		// The 100 ms lets pending posts run before the frame is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Bitmap bmp = Bitmap.createBitmap(Common.getGame().getWidth(), Common.getGame().getHeight(),
				Bitmap.Config.ARGB_8888);
		Common.getGame().draw(new Canvas(bmp));
		return bmp;
	}

	static void save(Bitmap bmp, String name) throws Exception {
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The launcher sets GLib up, shows its splash, then opens the game's activity. */
	public static RaceActivity start() {
		GLibStartActivity launcher = Robolectric.buildActivity(GLibStartActivity.class).setup().get();
		assertEquals(1, GLibStartActivity.state);
		assertNotNull(AppConfig.getInstance().getGameInfo());
		// Right after setup no activity has been started yet.
		assertNull(shadowOf(launcher).getNextStartedActivity());
		// 1500 ms of looper time passes the splash; by then the launcher has started RaceActivity
		// and is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(RaceActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		return Robolectric.buildActivity(RaceActivity.class, next).setup().get();
	}

	@Test
	public void startsOnHomeScreen() throws Exception {
		RaceActivity activity = start();
		assertSame(activity, RaceActivity.getInstance());
		assertTrue(Common.getGame().getState() instanceof HomeView);
		Bitmap bmp = frame(activity);
		save(bmp, "home.png");
		// Exact ARGB values are checked at the centre and at four points on row 365, 160 px apart
		// from x = 105: 105, 265, 425 and 585.
		assertEquals(0xff1b2a49, bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2));
		for (int i = 0; i < 4; i++) { // the buttons of the shop, gift box, tickets and items
			assertEquals(0xff2e7d32, bmp.getPixel(105 + 160 * i, 365));
		}
	}

	@Test
	public void topComponentTakesTouchesFirst() throws Exception {
		RaceActivity activity = start();
		final List<String> got = new ArrayList<String>();
		// The view records a touch only when super.handleEvent returned false, that is, when no
		// component took it.
		GameStateView view = new GameStateView() {
			@Override
			public boolean handleEvent(XMotionEvent e) {
				if (super.handleEvent(e)) {
					return true;
				}
				got.add("view");
				return true;
			}
		};
		activity.changeGameState(view);
		// lower takes touches and upper declines them.
		ComponentBase lower = recorder("lower", got, true), upper = recorder("upper", got, false);
		view.addComponent(lower);
		view.addComponent(upper);
		assertSame(view, upper.getXGS());

		touch(activity, 400, 240);
		// upper, added last, is asked first and declines; lower then takes the touch, so the view
		// never sees it.
		assertEquals(List.of("upper", "lower"), got);

		got.clear();
		lower.removeFromParent();
		touch(activity, 400, 240);
		// With lower gone, nothing takes the touch, and the view's own handler records it.
		assertEquals(List.of("upper", "view"), got);
	}

	private static ComponentBase recorder(final String name, final List<String> got, final boolean take) {
		return new ComponentBase() {
			@Override
			public boolean handleEvent(XMotionEvent e) {
				got.add(name);
				return take;
			}
		};
	}

	private static void touch(RaceActivity activity, float x, float y) {
		long t = SystemClock.uptimeMillis();
		Common.getGame().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// 40 ms of looper time lets the game handle the queued touch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
	}
}
