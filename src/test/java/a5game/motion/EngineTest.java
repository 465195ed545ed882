/*
 * Robolectric tests, with native graphics, for the a5game engine: drawing a node tree of sprites,
 * labels and a digit atlas; timed motions in the shared XMotionManager; particle systems in
 * gravity and radius modes; text layout and drawing; and a sequence sprite, tutorial layer, sound
 * and texture cache. setUp initialises XTool, sets an 800x480 view and clears all motions. Drawing
 * is checked by rendering into a bitmap and sampling pixels. Time advances in 0.033-second steps:
 * through the motion manager for motions, and by real sleeps for particles.
 */
package a5game.motion;

import static org.junit.Assert.*;

import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.common.media.XSound;
import a5game.common.styledtext.StyledText;
import a5game.common.XFont;
import a5game.common.XFont1;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import com.raldador.racercop.a4399.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {

	@Before
	public void setUp() {
		XTool.init(Robolectric.buildActivity(Activity.class).setup().get());
		Common.viewWidth = 800;
		Common.viewHeight = 480;
		XMotionManager.sharedActionManager().removeAllMotion();
	}

	static Bitmap solid(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/**
	 * visit draws the node and its children with their positions, alpha, clip and order applied;
	 * untouched pixels stay 0 (transparent).
	 */
	static Bitmap render(XNode node, int w, int h) {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		node.visit(new Canvas(bmp), new Paint());
		return bmp;
	}

	/**
	 * Updates every motion in 0.033-second steps until the sum reaches seconds. run(0.2f) makes 7
	 * updates, for t = 0, 0.033, up to 0.198, which is about 0.23 s.
	 */
	static void run(float seconds) {
		for (float t = 0; t < seconds; t += 0.033f) {
			XMotionManager.sharedActionManager().update(0.033f);
		}
	}

	@Test
	public void drawsSpriteTree() {
		XNode root = new XNode();
		root.init();
		root.setPos(20, 10);
		XSprite red = new XSprite(solid(10, 10, Color.RED));
		red.setPos(30, 30);
		root.addChild(red);
		XSprite half = new XSprite(solid(10, 10, Color.BLUE));
		half.setPos(60, 30);
		XSprite holder = new XSprite();
		holder.addChild(half);
		root.addChild(holder);
		// Alpha set on the holder after its child was added still halves the child's drawing.
		holder.setAlpha(0.5f);
		XSprite clipped = new XSprite(solid(20, 20, Color.GREEN));
		clipped.setPos(100, 30);
		// The clip is in the sprite's own coordinates around its centre. The sprite spans 110..130
		// in x, and -10..0 keeps only 110..120.
		clipped.setClipRect(new Rect(-10, -10, 0, 10));
		root.addChild(clipped);
		XSprite behind = new XSprite(solid(10, 10, Color.YELLOW));
		behind.setPos(30, 30);
		behind.setScale(2);
		// Order -1 draws the yellow sprite under red even though it was added later. Scaled by 2
		// it spans 40..60, while red spans 45..55, so x 43 is yellow and x 38 is empty.
		root.addChild(behind, -1);
		XSprite hidden = new XSprite(solid(10, 10, Color.MAGENTA));
		hidden.setPos(140, 30);
		hidden.setVisible(false);
		root.addChild(hidden);

		Bitmap bmp = render(root, 200, 100);
		assertEquals(Color.RED, bmp.getPixel(50, 40)); // centre-anchored at 20+30, 10+30
		assertEquals(Color.YELLOW, bmp.getPixel(43, 40)); // scaled, behind red
		assertEquals(0, bmp.getPixel(38, 40));
		assertEquals(128, Color.alpha(bmp.getPixel(80, 40)), 2); // alpha reaches the child
		assertEquals(Color.GREEN, bmp.getPixel(115, 40));
		assertEquals(0, bmp.getPixel(125, 40)); // clipped off
		assertEquals(0, bmp.getPixel(160, 40));
		// getWidth includes the scale: 10 times 2.
		assertEquals(20, behind.getWidth());

		XLabel label = new XLabel("Hi", 20);
		label.setColor(Color.WHITE);
		XNode labelRoot = new XNode();
		labelRoot.addChild(label);
		assertTrue(label.getWidth() > 0);
		assertTrue(count(render(labelRoot, 100, 50), Color.WHITE, new Rect(0, 0, 100, 50)) > 10);

		// a digit strip: glyph i drawn in colour i
		Bitmap strip = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE, Color.CYAN, Color.MAGENTA, Color.YELLOW, Color.WHITE,
				Color.GRAY, Color.DKGRAY, Color.LTGRAY };
		for (int i = 0; i < 10; i++) {
			new Canvas(strip).drawRect(i * 10, 0, i * 10 + 10, 10, paint(colors[i]));
		}
		// '0' is the first glyph and the strip's glyphs are 10 apart, so "25" draws glyph 2 (blue)
		// at 0..10 and glyph 5 (yellow) at 10..20, leaving 20..30 empty.
		XLabelAtlas atlas = new XLabelAtlas('0', "ui5003.png", "0", 10);
		atlas.setTexture(strip);
		atlas.setString("25");
		atlas.setAnchorPoint(0, 0);
		XNode atlasRoot = new XNode();
		atlasRoot.addChild(atlas);
		Bitmap digits = render(atlasRoot, 40, 20);
		assertEquals(Color.BLUE, digits.getPixel(5, 5));
		assertEquals(Color.YELLOW, digits.getPixel(15, 5));
		assertEquals(0, digits.getPixel(25, 5));
		atlas.setString(""); // an empty count draws nothing
		assertEquals(0, render(atlasRoot, 40, 20).getPixel(5, 5));
	}

	static Paint paint(int color) {
		Paint p = new Paint();
		p.setColor(color);
		return p;
	}

	/**
	 * Counts exact colour matches in r, with the right and bottom edges excluded.
	 */
	static int count(Bitmap bmp, int color, Rect r) {
		int n = 0;
		for (int x = r.left; x < r.right; x++) {
			for (int y = r.top; y < r.bottom; y++) {
				if (bmp.getPixel(x, y) == color) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void runsMotionsOverTime() {
		XNode node = new XNode();
		node.init();
		final List<XMotion> finished = new ArrayList<XMotion>();
		XMotionDelegate delegate = new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode n) {
				finished.add(motion);
			}
		};
		// The sequence runs its parts one after another, each lasting 0.33 s: a move, a delay, a
		// scale, then a fade, about 1.32 s in all. Its delegate is told once, at the very end.
		XMoveTo move = new XMoveTo(0.33f, 100, 50);
		XSequence seq = new XSequence(new XFiniteTimeMotion[] { move, new XDelayTime(0.33f),
				new XScaleTo(0.33f, 2), new XFadeTo(0.33f, 0.25f) });
		seq.setDelegate(delegate);
		node.runMotion(seq);
		XNode spinner = new XNode();
		spinner.runMotion(new XRotateBy(0.33f, 90));
		XNode looper = new XNode();
		looper.runMotion(new XRepeatForever(new XMoveBy(0.33f, 10, 0)));

		run(0.2f);
		assertTrue(node.getPosX() > 10 && node.getPosX() < 90);
		// After two runs (14 updates, about 0.46 s) the move has ended at 100,50 and the 0.33 s
		// rotation has ended at 90.
		run(0.2f);
		assertEquals(100, node.getPosX(), 0.01f);
		assertEquals(50, node.getPosY(), 0.01f);
		assertEquals(90, spinner.getRotation(), 0.01f);
		assertEquals(1, node.getScaleX(), 0.01f); // still in the delay
		// 25 more updates bring the total to 39, about 1.29 s. This ends the scale but not the
		// fade, so the delegate has not yet been told.
		run(0.8f);
		assertEquals(2, node.getScaleX(), 0.01f);
		assertTrue(finished.isEmpty());
		// 16 more updates (about 1.82 s in all) end the fade at 0.25 alpha and the whole sequence.
		run(0.5f);
		assertEquals(0.25f, node.getAlpha(), 0.01f);
		assertEquals(List.of(seq), finished);
		// Over about 1.8 s, the repeating 0.33 s move of 10 runs more than three times.
		assertTrue(looper.getPosX() > 30); // repeats past one run of 10

		// a repeat carries the time past the end of one run into the next
		XMotionManager.sharedActionManager().removeAllMotion();
		XNode phased = new XNode();
		phased.runMotion(new XRepeatForever(new XMoveBy(1, 100, 0)));
		for (int i = 0; i < 6; i++) {
			XMotionManager.sharedActionManager().update(0.3f);
		}
		assertEquals(150, phased.getPosX(), 0.1f);
	}

	@Test
	public void emitsAndAgesParticles() throws InterruptedException {
		XParticleSystem gravity = new XParticleSystem("icon0008.png", 20);
		gravity.setModeGravity(-1, 100, 0, 0, -50, 0, 0, 0, 0);
		gravity.setParticleConfig(0.5f, 0, 10, 0, 5, 0, 90, 0, 0, 0, 0, 0);
		gravity.setAlphaConfig(1, 0, 0, 0);
		step(gravity, 0.2f);
		int emitted = gravity.m_iParticleCount;
		// Some of the 20 slots have been filled, but not all of them.
		assertTrue(emitted > 0 && emitted < 20);
		XParticle p = gravity.m_pParticles[0];
		assertTrue("moves", p.posX != 0 || p.posY != 0);
		assertTrue("ages", p.timeToLive < 0.5f);
		assertTrue(p.size < 10);
		assertTrue(count(render(gravity, 200, 200), 0, new Rect(0, 0, 200, 200)) < 200 * 200);
		// stopSystem ends emission; 0.8 s more outlives every particle, so the count falls to 0.
		gravity.stopSystem();
		step(gravity, 0.8f);
		assertEquals("all died", 0, gravity.m_iParticleCount);

		XParticleSystem radius = new XParticleSystem("icon0008.png", 10);
		radius.setModeRadius(-1, 100, 0, 0, 180, 0);
		radius.setParticleConfig(1, 0, 10, 0, 10, 0, 0, 0, 0, 0, 0, 0);
		step(radius, 0.3f);
		XParticle q = radius.m_pParticles[0];
		assertTrue(q.modeB.radius < 100 && q.modeB.radius > 0);
		// In radius mode a particle sits on a circle of its current radius, so its distance from
		// the origin of posX, posY equals modeB.radius within 0.5.
		assertEquals(q.modeB.radius, (float) Math.hypot(q.posX, q.posY), 0.5f);

		// radial acceleration alone pushes each particle straight out from the source
		XParticleSystem radial = new XParticleSystem("icon0008.png", 10);
		radial.setModeGravity(-1, 0, 0, 0, 0, 200, 0, 0, 0);
		radial.setParticleConfig(1, 0, 10, 0, 10, 0, 0, 0, 0, 0, 0, 0);
		radial.setSourcePos(50, 50);
		step(radial, 0.3f);
		for (int i = 0; i < radial.m_iParticleCount; i++) {
			XParticle r = radial.m_pParticles[i];
			// The cross product of position and direction, divided by both lengths, is the sine of
			// the angle between them. Near 0 means they are parallel, and a positive dot product
			// means the direction points outward.
			float cross = r.posX * r.modeA.dirY - r.posY * r.modeA.dirX;
			assertEquals("along its position", 0, cross / Math.hypot(r.posX, r.posY) / Math.hypot(r.modeA.dirX, r.modeA.dirY), 0.01);
			assertTrue("outward", r.posX * r.modeA.dirX + r.posY * r.modeA.dirY > 0);
		}
	}

	/** The particle system runs on the wall clock. */
	static void step(XParticleSystem ps, float seconds) throws InterruptedException {
		for (float t = 0; t < seconds; t += 0.033f) {
			// The system measures time itself, so each step sleeps 33 ms before cycling; step(ps,
			// 0.2f) makes 7 cycles over at least 231 ms.
			Thread.sleep(33);
			ps.cycle();
		}
	}

	@Test
	public void laysOutStyledText() {
		XFont1 font = new XFont1(20);
		StyledText text = new StyledText("one two three four five six", 120, font, null);
		assertTrue(text.getLineNum() > 1);
		for (int i = 0; i < text.getLineNum(); i++) {
			// Every wrapped line fits within the width of 120, while the same font at a width of
			// 1000 keeps two words on one line.
			assertTrue(text.getLineWidth(i) <= 120);
		}
		assertEquals(1, new StyledText("one two", 1000, font, null).getLineNum());

		// wrapped text narrower than one character ends, a character a line
		final Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		// Both draws run on a daemon thread joined for at most 5 s, so a draw that never returns
		// fails the test instead of hanging it.
		Thread wrap = new Thread(() -> {
			font.drawString(canvas, "abc", 0, 0, 1, Color.WHITE, XFont1.LEFT | XFont1.TOP);
			new XFont(20).drawString(canvas, "abc", 0, 0, 1, Color.WHITE, XFont.LEFT | XFont.TOP);
		});
		wrap.setDaemon(true);
		wrap.start();
		try {
			wrap.join(5000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		assertFalse("still drawing", wrap.isAlive());

		// The colour tag should colour the text it wraps, so red pixels must appear.
		XStringSprite sprite = new XStringSprite("<c=ffff0000>red</c>", 0, 24, 400);
		XNode root = new XNode();
		sprite.setPos(10, 30);
		root.addChild(sprite);
		assertTrue(count(render(root, 200, 80), Color.RED, new Rect(0, 0, 200, 80)) > 10);
	}

	@Test
	public void runsSequenceSpriteTeachLayerSoundAndCache() {
		final List<Integer> ids = new ArrayList<Integer>();
		XSequenceSprite seq = new XSequenceSprite("daily_coin", 3, 3, 2, new XActionListener() {
			@Override
			public void actionPerformed(XActionEvent e) {
				ids.add(e.getId());
			}
		}, 7);
		for (int i = 0; i < 4; i++) {
			seq.cycle();
		}
		// The listener gets the id 7 given to the constructor, and only when the last frame is
		// reached.
		assertEquals("at the last frame", List.of(7), ids);
		seq.cycle();
		seq.cycle();
		assertSame("the next loop begins at frame 0", XTextureCache.getInstance().getBitmap("daily_coin_1.png"),
				seq.getTexture());
		for (int i = 0; i < 4; i++) {
			seq.cycle();
		}
		assertEquals("fires on every loop", List.of(7, 7), ids);

		XNode parent = new XNode();
		parent.setPos(100, 100);
		XButton button = XButton.createImgsButton(solid(40, 20, Color.RED));
		button.setPos(10, 10);
		parent.addChild(button);
		XNode screen = new XNode();
		// The tutorial shades the screen at half alpha with the button drawn over the shade. A
		// touch elsewhere does not finish it; a tap on the button does, and removes the layer from
		// its parent.
		XTeachLayer teach = new XTeachLayer(0, button);
		screen.addChild(teach);
		Bitmap bmp = render(screen, 800, 480);
		assertEquals(Color.RED, bmp.getPixel(120, 120)); // the button over the shade
		assertEquals(128, Color.alpha(bmp.getPixel(300, 300)), 2);
		teach.handleEvent(new XMotionEvent(MotionEvent.ACTION_DOWN, 500, 500, 0));
		assertFalse(teach.isTeachFinished());
		teach.handleEvent(new XMotionEvent(MotionEvent.ACTION_DOWN, 120, 120, 0));
		teach.handleEvent(new XMotionEvent(MotionEvent.ACTION_UP, 120, 120, 0));
		assertTrue(teach.isTeachFinished());
		assertNull(teach.getParent());
		XTeachLayer free = new XTeachLayer(); // no button: only an unforced tutorial ends
		free.setForceTeach(false);
		free.handleEvent(new XMotionEvent(MotionEvent.ACTION_DOWN, 120, 120, 0));
		assertTrue(free.isTeachFinished());

		XSound sound = new XSound(R.raw.opening_sound);
		sound.play();
		XSound.release(); // the pool is gone: a sound still plays and closes without it
		sound.play();
		sound.close();
		assertTrue(sound.isClosed());

		// The cache returns the same bitmap for a repeated name until removeTexture drops it,
		// after which a new bitmap is loaded; an unknown name gives null.
		XTextureCache cache = XTextureCache.getInstance();
		Bitmap first = cache.getBitmap("icon0008.png");
		assertEquals(48, first.getWidth());
		assertSame(first, cache.getBitmap("icon0008.png"));
		cache.removeTexture("icon0008.png");
		assertNotSame(first, cache.getBitmap("icon0008.png"));
		assertNull(cache.getBitmap("missing.png"));
	}
}
