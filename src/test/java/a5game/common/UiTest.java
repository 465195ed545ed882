/*
 * Robolectric tests, with native graphics, for the a5game UI layer: button hit tests and clicks,
 * the host view and its state lifecycle, lucid animation loading and playback, paged lists and
 * scroll handlers, and message boxes with the fading tip. setUp fixes an 800x480 view at scale 1
 * and clears queued events and running motions, so each test starts from the same statics. The
 * animation test writes its own gzipped binary file into a temporary zip and adds that zip to the
 * app's asset paths before loading it.
 */
package a5game.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import a5game.client.A5Game;
import a5game.client.A5GameState;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XMotionManager;
import a5game.motion.XNode;
import a5game.motion.XSprite;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UiTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Activity activity;
	/**
	 * Every action event appends its source here in firing order, so tests check both how many
	 * clicks fired and which button fired them.
	 */
	private final List<Object> sources = new ArrayList<Object>();
	private final XActionListener listener = new XActionListener() {
		@Override
		public void actionPerformed(XActionEvent e) {
			sources.add(e.getSource());
		}
	};

	@Before
	public void setUp() {
		// XTool.init gets a live activity. The view size and scale are then written directly into
		// Common, since no game view has been laid out at this point.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		XTool.init(activity);
		Common.viewWidth = 800;
		Common.viewHeight = 480;
		Common.viewScaleX = Common.viewScaleY = 1;
		// Common and the motion manager hold static state, so queued touches or motions left by an
		// earlier test would otherwise reach this one.
		Common.clearEvent();
		XMotionManager.sharedActionManager().removeAllMotion();
	}

	static Bitmap solid(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	static XMotionEvent ev(int action, float x, float y) {
		return new XMotionEvent(action, x, y, 0);
	}

	/**
	 * The up is evaluated before down in the &&, so it is always sent. The result is true only
	 * when both the down and the up were reported handled.
	 */
	static boolean tap(XButtonGroup group, float x, float y) {
		boolean down = group.handleEvent(ev(MotionEvent.ACTION_DOWN, x, y));
		return group.handleEvent(ev(MotionEvent.ACTION_UP, x, y)) && down;
	}

	/**
	 * Taps the middle of the button's current touch rect, so the caller needs no coordinates.
	 */
	static void tapCentre(XButtonGroup group, XButton b) {
		RectF r = b.getTouchRect();
		tap(group, r.centerX(), r.centerY());
	}

	@Test
	public void buttonsFireOnClickInsideTheirHitRect() {
		XNode parent = new XNode();
		parent.setPos(100, 100);
		XButton image = XButton.createImgsButton(solid(40, 20, Color.RED));
		image.setPos(10, 10); // top-left anchored: 110..150, 110..130
		image.setActionListener(listener);
		parent.addChild(image);
		XButtonGroup group = new XButtonGroup();
		group.addButton(image);

		// 115,115 lies inside 110..150 by 110..130, so the click fires; 160 is past the right edge
		// at 150.
		assertTrue(tap(group, 115, 115));
		assertEquals(List.of(image), sources);
		assertFalse(tap(group, 160, 115));
		// The move to 200,200 leaves the rect between down and up, which cancels the press even
		// though the up lands back inside.
		group.handleEvent(ev(MotionEvent.ACTION_DOWN, 115, 115));
		group.handleEvent(ev(MotionEvent.ACTION_MOVE, 200, 200));
		group.handleEvent(ev(MotionEvent.ACTION_UP, 115, 115));
		assertEquals("dragged off: no click", 1, sources.size());

		image.setTouchRangeScale(2); // 100..160, 100..140
		assertTrue(tap(group, 155, 135));
		// 190,150 is outside the unscaled image but inside it once the parent's scale of 2 doubles
		// the child's offset and size.
		parent.setScale(2); // 100 + 2*(10..50)
		assertTrue(tap(group, 190, 150));
		assertEquals(3, sources.size());

		// Disabling every button, or hiding the parent, stops the same tap from firing, so the
		// count stays at 3.
		group.setEnableOnAllButtons(false);
		assertFalse(tap(group, 190, 150));
		group.setEnableOnAllButtons(true);
		parent.setVisible(false);
		assertFalse(tap(group, 190, 150));
		assertEquals(3, sources.size());

		XSprite arrow = new XSprite(solid(30, 30, Color.BLUE));
		// The negative x scale mirrors the sprite, but getWidth still reports 30, so the hit rect
		// keeps a positive size.
		arrow.setScaleX(-1);
		XButton sprite = XButton.createSpriteButton(arrow);
		sprite.setPos(400, 200); // centred: 385..415
		sprite.setActionListener(listener);
		XButton area = new XButton(0, 0, 50, 50);
		area.setActionListener(listener);
		area.setCustomTouchPos(600, 400);
		XButtonGroup two = new XButtonGroup();
		two.addButton(sprite);
		two.addButton(area);
		assertEquals(30, sprite.getWidth());
		// 388,212 falls inside 385..415 on both axes. The area button ignores 25,25 inside its own
		// 0..50 rect, because setCustomTouchPos moved its touch area to begin at 600,400, where
		// 620,420 hits.
		assertTrue(tap(two, 388, 212));
		assertFalse(tap(two, 25, 25));
		assertTrue(tap(two, 620, 420));
		assertEquals(List.of(image, image, image, sprite, area), sources);

		area.setStatus((byte) 2); // a click made in code fires on the next cycle
		// The first cycle fires the click once; the second adds nothing, so firing consumes that
		// status.
		two.cycle();
		assertSame(area, sources.get(5));
		two.cycle();
		assertEquals(6, sources.size());
	}

	/**
	 * Logs each lifecycle call by name, each cycle with its step, and each touch as action, x, y,
	 * so the host test can check call order and coordinate scaling. It draws a 10x10 green square
	 * and reports every touch handled.
	 */
	static class RecordingState implements A5GameState {
		final List<String> calls = new ArrayList<String>();
		final List<float[]> touches = new ArrayList<float[]>();

		public void init() {
			calls.add("init");
		}

		public void onStart() {
			calls.add("onStart");
		}

		public void onStop() {
			calls.add("onStop");
		}

		public void cleanup() {
			calls.add("cleanup");
		}

		public void cycle(float dt) {
			calls.add("cycle " + dt);
		}

		public void draw(Canvas c, Paint paint) {
			paint.setColor(Color.GREEN);
			c.drawRect(0, 0, 10, 10, paint);
		}

		public boolean handleEvent(XMotionEvent event) {
			touches.add(new float[] { event.getAction(), event.getX(), event.getY() });
			return true;
		}
	}

	@Test
	public void hostRunsItsState() {
		A5Game game = new A5Game(activity);
		activity.setContentView(game);
		shadowOf(Looper.getMainLooper()).idle(); // the window's own layout first
		// Laying out at 1600x960 against the 800x480 game size gives a view scale of 2; the touch
		// and draw checks below rely on it.
		game.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
		game.layout(0, 0, 1600, 960);
		assertSame(game, Common.getGame());
		assertEquals(2, Common.viewScaleX, 0);

		RecordingState first = new RecordingState();
		game.changeState(first);
		// changeState has already run init and then onStart on the new state when it returns.
		assertEquals(List.of("init", "onStart"), first.calls);
		long t = SystemClock.uptimeMillis();
		// 200,100 in view pixels is expected as 100,50 in game units at scale 2. It is checked
		// only after the looper has run one update interval.
		game.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Common.INTERVAL_UPDATE));
		assertEquals(1, first.touches.size());
		assertArrayEquals(new float[] { MotionEvent.ACTION_DOWN, 100, 50 }, first.touches.get(0), 0.01f);
		// Entries 0 and 1 are init and onStart, so entry 2 is the first cycle, stepped 0.033
		// seconds.
		assertEquals("cycle 0.033", first.calls.get(2));
		// Two more intervals bring the calls to 5 (init, onStart and three cycles), and the one
		// touch is not delivered again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Common.INTERVAL_UPDATE * 2));
		assertEquals(5, first.calls.size());
		assertEquals(1, first.touches.size());

		Bitmap bmp = Bitmap.createBitmap(1600, 960, Bitmap.Config.ARGB_8888);
		game.draw(new Canvas(bmp));
		assertEquals(Color.GREEN, bmp.getPixel(19, 19)); // game (0..10) drawn at twice the size
		assertEquals(0, bmp.getPixel(21, 21));

		RecordingState second = new RecordingState();
		game.changeState(second);
		// On a switch, the old state gets onStop and then cleanup after its 5 earlier calls, and
		// the new state gets init and then onStart.
		assertEquals(List.of("onStop", "cleanup"), first.calls.subList(5, 7));
		assertEquals(List.of("init", "onStart"), second.calls);
		assertSame(second, game.getState());
	}

	/** A lucid animation file: one image of two 10x10 rects, two frames, one animation of both frames. */
	private File animationApk() throws Exception {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		// Everything written to d passes through gzip into raw, so the asset is a compressed
		// stream.
		DataOutputStream d = new DataOutputStream(new GZIPOutputStream(raw));
		d.writeInt(1);
		d.writeInt(100);
		d.writeInt(1);
		d.writeShort(1);
		d.writeUTF("parts.png");
		d.writeBoolean(true);
		d.writeShort(2);
		for (int r = 0; r < 2; r++) {
			d.writeShort(r * 10);
			d.writeShort(0);
			d.writeShort(10);
			d.writeShort(10);
		}
		d.writeShort(2);
		for (int f = 0; f < 2; f++) {
			d.writeShort(1);
			d.writeShort(0);
			d.writeShort(f);
			d.writeShort(0);
			d.writeShort(0);
			d.writeShort(0);
			d.writeBoolean(false);
			d.writeFloat(1);
			d.writeFloat(1);
			d.writeBoolean(true);
			d.writeFloat(1);
			for (int i = 0; i < 8; i++) {
				d.writeShort(i);
			}
		}
		d.writeShort(1);
		d.writeShort(0);
		d.writeShort(2);
		for (int f = 0; f < 2; f++) {
			d.writeShort(f);
			d.writeShort(2);
			d.writeBoolean(true);
			d.writeBoolean(false);
			d.writeFloat(f == 0 ? 3 : 0);
			d.writeFloat(0);
			d.writeFloat(0);
			d.writeFloat(0);
			d.writeBoolean(false);
		}
		// Closing finishes the gzip stream before raw's bytes are taken; reading them earlier
		// would give a cut-off stream.
		d.close();
		File apk = tmp.newFile("anim.apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			// The entry sits under assets/, so once the zip is added as an asset path it loads as
			// anim/test.ani.
			zip.putNextEntry(new ZipEntry("assets/anim/test.ani"));
			zip.write(raw.toByteArray());
			zip.closeEntry();
		}
		return apk;
	}

	@Test
	public void playsLucidAnimationToItsEnd() throws Exception {
		// the test's file joins the app's assets
		activity.getAssets().getClass().getMethod("addAssetPath", String.class).invoke(activity.getAssets(),
				animationApk().getPath());
		AnimationFile file = new AnimationFile();
		file.load("anim/test.ani");
		// Two frames, one animation, and that animation's 2 frames match what animationApk wrote.
		assertEquals(2, file.getFrameSet().size());
		assertEquals(1, file.getAnimationSet().size());
		assertEquals(2, file.getAnimationFrameNum(0));

		Bitmap parts = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		new Canvas(parts).drawRect(10, 0, 20, 10, paint(Color.BLUE));
		parts.eraseColor(Color.RED);
		// The final bitmap is red on x 0..10 and blue on x 10..20, the two 10x10 rects the file
		// names.
		new Canvas(parts).drawRect(10, 0, 20, 10, paint(Color.BLUE));
		AnimationElement element = new AnimationElement(file, new Bitmap[] { parts });
		final List<AnimationElement> done = new ArrayList<AnimationElement>();
		element.setDelegate(new AnimationDelegate() {
			@Override
			public void onAnimationFinish(AnimationElement e) {
				done.add(e);
			}
		});
		// Played with false, the animation ends rather than repeating: the delegate is told once
		// and isStopped becomes true.
		element.startAnimation(0, false);
		assertEquals(Color.RED, drawn(element).getPixel(50, 50)); // frame 0: rect 0, centred
		// Three cycles move playback from frame 0 to frame 1.
		for (int i = 0; i < 3; i++) {
			element.cycle();
		}
		assertEquals(Color.BLUE, drawn(element).getPixel(50, 50)); // frame 1: rect 1, centred
		// At most three more cycles, stopping as soon as the delegate reports, so the finish must
		// come within them.
		for (int i = 0; i < 3 && done.isEmpty(); i++) {
			element.cycle();
		}
		assertEquals(List.of(element), done);
		assertTrue(element.isStopped());

		// without a delegate it holds its last frame, and plays again when started again
		AnimationElement plain = new AnimationElement(file, new Bitmap[] { parts });
		plain.startAnimation(0, false);
		for (int i = 0; i < 10; i++) {
			plain.cycle();
		}
		// Starting again after the end resets to frame 0, so red shows again.
		plain.startAnimation(0, false);
		assertEquals(Color.RED, drawn(plain).getPixel(50, 50));
		for (int i = 0; i < 3; i++) {
			plain.cycle();
		}
		assertEquals(Color.BLUE, drawn(plain).getPixel(50, 50));
	}

	static Paint paint(int color) {
		Paint p = new Paint();
		p.setColor(color);
		return p;
	}

	/**
	 * Draws the element at 50,50 on a fresh 100x100 bitmap, so a centred 10x10 frame covers
	 * 45..55, and pixel 50,50 shows which rect is drawn.
	 */
	static Bitmap drawn(AnimationElement element) {
		Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		element.draw(new Canvas(bmp), 50, 50);
		return bmp;
	}

	@Test
	public void pagesListAndScrolls() {
		Vector<XListItem> items = new Vector<XListItem>();
		for (int i = 0; i < 7; i++) {
			items.add(new XListItem(i, solid(50, 50, Color.RED)));
		}
		// Seven items at three to a page make three pages, and the last page begins at item 6.
		XList list = new XList(items, XList.TURN_PAGE, 3);
		list.setPos(100, 100);
		list.setItemSize(50, 50, 10);
		list.setIsDisplayPageTurner(true);
		list.setPageTurnerPos(400, 300, 100, 0);
		final List<String> told = new ArrayList<String>();
		XListDelegate delegate = new XListDelegate() {
			public void onListPageTurning(XList l) {
				told.add("page " + l.getCurPageIndex());
			}

			public void onListItemTouched(XList l) {
				told.add("item " + l.getCurCheckedItem().data);
			}
		};
		list.setDelegate(delegate);
		assertEquals(3, list.getTotalPageNum());
		XMotionEvent down = ev(MotionEvent.ACTION_DOWN, 475, 320), up = ev(MotionEvent.ACTION_UP, 475, 320);
		for (int i = 0; i < 3; i++) { // the next arrow, three times: stops at the last page
			list.handleEvent(down);
			list.handleEvent(up);
		}
		// The delegate is told on every press of the next arrow, even at the last page, so the
		// third press reports page 2 again.
		assertEquals(List.of("page 1", "page 2", "page 2"), told);
		assertEquals(6, list.getItemShowBeginIndex());
		// With the list at 100,100 and 50-pixel items, 125,125 is the first slot, which holds item
		// 6 on page 2.
		list.handleEvent(ev(MotionEvent.ACTION_DOWN, 125, 125));
		list.handleEvent(ev(MotionEvent.ACTION_UP, 125, 125));
		assertEquals("item 6", told.get(3));
		list.handleEvent(ev(MotionEvent.ACTION_DOWN, 325, 320)); // previous arrow
		list.handleEvent(ev(MotionEvent.ACTION_UP, 325, 320));
		// The previous arrow steps back from page 2 to page 1.
		assertEquals("page 1", told.get(4));
		list.setIsDisplayPageTurner(false); // hidden arrows take no touch
		assertFalse(list.handleEvent(down));

		// one item at a time: the window's first item sits in the first slot
		XList turner = new XList(items, XList.TURN_ITEM, 3);
		turner.setPos(100, 100);
		turner.setItemSize(50, 50, 10);
		turner.setDelegate(delegate);
		// showNext moves the window by one item. The three slots, 60 apart (50 plus the gap of
		// 10), then hold items 1, 2 and 3, which land in told after its first five entries.
		turner.showNext();
		for (int slot = 0; slot < 3; slot++) {
			turner.handleEvent(ev(MotionEvent.ACTION_DOWN, 125, 125 + 60 * slot));
			turner.handleEvent(ev(MotionEvent.ACTION_UP, 125, 125 + 60 * slot));
		}
		assertEquals(List.of("item 1", "item 2", "item 3"), told.subList(5, 8));

		final float[] scroll = { 0 };
		XScrollHandler scroller = new XScrollHandler(new XScrollNode() {
			public float getScrollX() {
				return 0;
			}

			public float getScrollY() {
				return scroll[0];
			}

			public void setScrollX(float x) {
			}

			public void setScrollY(float y) {
				scroll[0] = y;
			}
		}, -500, 0);
		// Dragging up by 100 (from 300 to 200) brings the scroll to about -100 within the limits
		// -500 and 0 passed above.
		scroller.handleEvent(ev(MotionEvent.ACTION_DOWN, 100, 300));
		scroller.handleEvent(ev(MotionEvent.ACTION_MOVE, 100, 200));
		for (int i = 0; i < 5; i++) {
			scroller.cycle();
		}
		assertEquals(-100, scroll[0], 1);
		// pulled past the top, let go: settles back on the rim
		scroller.handleEvent(ev(MotionEvent.ACTION_DOWN, 100, 100));
		scroller.handleEvent(ev(MotionEvent.ACTION_MOVE, 100, 300));
		for (int i = 0; i < 5; i++) {
			scroller.cycle();
		}
		// While the finger is held, the pull goes past the 0 limit: the scroll rises above 50 from
		// a drag of 200.
		assertTrue(scroll[0] > 50);
		// Once the finger lifts, ten cycles bring it back to the 0 limit.
		scroller.handleEvent(ev(MotionEvent.ACTION_UP, 100, 300));
		for (int i = 0; i < 10; i++) {
			scroller.cycle();
		}
		assertEquals(0, scroll[0], 1);

		// a slow drag, 10 at a time, scrolls once it is 20 from where it began; the cards get
		// each event once
		final List<Integer> cards = new ArrayList<Integer>();
		// This group records each action before handling it, which proves the scroller hands every
		// event to its button group exactly once.
		scroller.setButtonGroup(new XButtonGroup() {
			@Override
			public boolean handleEvent(XMotionEvent e) {
				cards.add(e.getAction());
				return super.handleEvent(e);
			}
		});
		scroller.handleEvent(ev(MotionEvent.ACTION_DOWN, 100, 300));
		// Five moves of 10 each, from 290 down to 250. Scrolling starts once the finger is 20 from
		// where it went down, and ends past -20.
		for (int y = 290; y >= 250; y -= 10) {
			scroller.handleEvent(ev(MotionEvent.ACTION_MOVE, 100, y));
			scroller.cycle();
		}
		assertTrue(scroll[0] < -20);
		// One DOWN and five MOVEs, each forwarded once, including those after scrolling began.
		assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE), cards);

		// a sideways fling that starts on the right rim and stays in range glides
		final float[] across = { 0 };
		XScrollHandler sideways = new XScrollHandler(new XScrollNode() {
			public float getScrollX() {
				return across[0];
			}

			public float getScrollY() {
				return 0;
			}

			public void setScrollX(float x) {
				across[0] = x;
			}

			public void setScrollY(float y) {
			}
		}, -5000, 0, 0, 0);
		// With the horizontal direction only x moves. The drag from 300 to 250 is 50 to the left,
		// and two cycles after the lift carry the x scroll below 0.
		sideways.setDirection(XScrollHandler.DIR_HORIZONTAL);
		sideways.handleEvent(ev(MotionEvent.ACTION_DOWN, 300, 100));
		sideways.handleEvent(ev(MotionEvent.ACTION_MOVE, 250, 100));
		sideways.handleEvent(ev(MotionEvent.ACTION_UP, 250, 100));
		sideways.cycle();
		sideways.cycle();
		assertTrue(across[0] < 0);
	}

	@Test
	public void messageBoxClosesAndTellsItsDelegate() {
		// The box's static images are replaced with solid bitmaps of known size and colour before
		// any box is built.
		MessageBox.messageRectImg = solid(300, 100, Color.DKGRAY);
		MessageBox.messageGirlImg = solid(50, 100, Color.MAGENTA);
		MessageBox.messageSkipImg = solid(10, 10, Color.WHITE);
		MessageBox.msgOKImg = solid(60, 30, Color.GREEN);
		MessageBox.msgCancelImg = solid(60, 30, Color.RED);
		final List<Integer> results = new ArrayList<Integer>();
		MessageBoxDelegate delegate = new MessageBoxDelegate() {
			public void onMessageBoxClose(MessageBox box) {
				results.add(box.getResult());
			}
		};
		// Pass 0 taps confirm and pass 1 taps cancel.
		for (int choice = 0; choice < 2; choice++) {
			MessageBox box = new MessageBox("Really?", MessageBox.TOUCH_CONFIRM);
			box.setDelegate(delegate);
			XButton button = choice == 0 ? box.confirmBtn : box.cancelBtn;
			RectF r = button.getTouchRect();
			assertTrue("on the screen", r.left >= 0);
			box.handleEvent(ev(MotionEvent.ACTION_DOWN, r.centerX(), r.centerY()));
			box.handleEvent(ev(MotionEvent.ACTION_UP, r.centerX(), r.centerY()));
			// The tap alone leaves the box open; it closes only once ten 0.033-second updates of
			// the shared motion manager have run.
			assertFalse(box.isClosed());
			for (int i = 0; i < 10; i++) {
				XMotionManager.sharedActionManager().update(0.033f);
			}
			assertTrue(box.isClosed());
		}
		// Confirm yields RESULT_YES and cancel RESULT_NO, in tap order.
		assertEquals(List.of(MessageBox.RESULT_YES, MessageBox.RESULT_NO), results);

		MessageBox tip = new MessageBox("Saved");
		tip.setDelegate(delegate);
		// A plain tip box reports the back key as handled; its delegate hears of it on the next
		// cycle, which gives the third result.
		assertTrue(tip.handleKeyDown(KeyEvent.KEYCODE_BACK, null));
		tip.cycle();
		assertEquals(3, results.size());

		FadeOutTip fade = new FadeOutTip("Hello");
		float max = 0;
		// Within 60 updates the tip's alpha rises to 1 and falls back to 0, and it ends at y -40,
		// 40 above where it started.
		for (int i = 0; i < 60 && !fade.isDone(); i++) {
			XMotionManager.sharedActionManager().update(0.033f);
			max = Math.max(max, fade.getAlpha());
		}
		assertEquals(1, max, 0.01f);
		assertTrue(fade.isDone());
		assertEquals(0, fade.getAlpha(), 0.01f);
		assertEquals(-40, fade.getPosY(), 0.01f);
	}
}
