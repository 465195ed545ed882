/*
 * Drives the game's shop, reward and offer layers the way a player reaches them, under Robolectric
 * on the 800x480 landscape mdpi screen set in @Config. Each test starts the game activity fresh,
 * taps screen points or layer buttons through the game view's touch dispatch, and lets the main
 * looper run so ticks, motions and posted work finish. Payments go through sdkstub.StandIn, which
 * a test primes to answer PAID before it taps a buy button. Results are read from UserData, from
 * the HomeView status label and from the component on top of the current state's list. The
 * UserData singleton is cleared by reflection before each start, so restart() can check what was
 * actually saved.
 */
package com.raldador.race.xui.components;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import a5game.common.Common;
import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XTextureCache;
import a5game.motion.XLabel;
import android.app.Instrumentation;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.raldador.lib.GLib;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.app.RaceActivityTest;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.ItemType;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.HomeView;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import sdkstub.StandIn;

/** The layers as a player reaches them: touches through the game's A5Game view, from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LayersTest {
	/**
	 * The activity from the latest start; restart() pauses it and replaces it, while the other
	 * helpers reach the running game through Common.getGame().
	 */
	private RaceActivity game;
	/**
	 * Events reported, in order, by layers built here with listener; layers opened from home
	 * buttons report elsewhere and add nothing to it.
	 */
	private final List<XActionEvent> told = new ArrayList<XActionEvent>();
	private final XActionListener listener = new XActionListener() {
		public void actionPerformed(XActionEvent e) {
			told.add(e);
		}
	};

	@Before
	public void setUp() throws Exception {
		StandIn.reset();
		forgetUserData();
		game = RaceActivityTest.start();
		// A tenth of a second lets start-up work posted to the main looper run before the first
		// tap.
		run(0.1f);
	}

	/**
	 * Sets the private static UserData.instance to null, so the next start has to build it again,
	 * as a new process would.
	 */
	private static void forgetUserData() throws Exception {
		Field f = UserData.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The game goes to the background, its process ends, and it starts again. */
	private void restart() throws Exception {
		// The pause runs before the singleton is dropped, so whatever the activity stores on pause
		// is in place when the new start reads it.
		new Instrumentation().callActivityOnPause(game);
		forgetUserData();
		game = RaceActivityTest.start();
		run(0.1f);
	}

	@After
	public void tearDown() {
		GLib.onDestroy();
	}

	private HomeView home() {
		// Casts the current game state, so it throws ClassCastException once the game has left the
		// home screen.
		return (HomeView) Common.getGame().getState();
	}

	/** Lets the game run for a while: its ticks, motions and posted work. */
	private static void run(float seconds) {
		// Advances the paused main looper by this many milliseconds, running all work due in that
		// time; 0.5 becomes 500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	private void tap(float x, float y) {
		// Down and up share one down time and one point and are 50 ms apart, so the view sees a
		// single tap.
		long t = SystemClock.uptimeMillis();
		Common.getGame().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		Common.getGame().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		run(0.1f);
	}

	private void tap(XButton button) {
		// Tapping the centre of the touch rectangle follows the button wherever its layout puts
		// it.
		RectF r = button.getTouchRect();
		tap(r.centerX(), r.centerY());
	}

	/** The component on top of the screen, of this type. */
	private <T> T top(Class<T> type) throws Exception {
		// Reads the private components list of the current state and takes its last entry as the
		// one on top; an empty list gives null, which fails the check just as a wrong type does.
		Field f = GameStateView.class.getDeclaredField("components");
		f.setAccessible(true);
		List<?> components = (List<?>) f.get(Common.getGame().getState());
		Object last = components.isEmpty() ? null : components.get(components.size() - 1);
		assertTrue("on top: " + last, type.isInstance(last));
		return type.cast(last);
	}

	private void open(ComponentBase layer) {
		// Adds the layer straight to the home view, skipping its opening button, then allows half
		// a second for it to appear.
		home().addComponent(layer);
		run(0.5f);
	}

	@Test
	public void goldShopSellsPacksAndDropsTheFirstChargeBadge() throws Exception {
		tap(170, 395); // the shop button
		BuyGoldLayer shop = top(BuyGoldLayer.class);
		run(0.5f);
		// Before any purchase the third pack's button uses the JIFEI_BG2 texture; the second shop,
		// opened after a paid charge, must show JIFEI_BG1.
		assertEquals("first charge: the badge layout", ResDefine.BuyGoldView.JIFEI_BG2, badgeOf(shop.btn_buy[2]));
		StandIn.answerPayments(StandIn.Answer.PAID);
		tap(shop.btn_buy[2]);
		run(0.5f);
		// After this first purchase the test expects the third pack's gold count plus 10000 in
		// total.
		int gold = RaldadorPay.BUY_GOLD_COUNT[2] + 10000;
		assertEquals(gold, UserData.instance().getGold());
		// A paid purchase removes the shop, so it no longer has a parent.
		assertNull(shop.getParent());
		assertTrue(home().toString(), statusOf(home()).contains("金币 " + gold));

		BuyGoldLayer again = new BuyGoldLayer(listener);
		open(again);
		assertEquals("badge gone", ResDefine.BuyGoldView.JIFEI_BG1, badgeOf(again.btn_buy[2]));
		tap(again.btn_close);
		run(0.5f);
		// Only the second shop was built with listener, so its close gives the single event, and
		// that event is null.
		assertEquals("nothing bought", 1, told.size());
		assertNull(told.get(0));
	}

	private static String badgeOf(XButton button) {
		// Compares texture identity with the cached bitmap, so it relies on the cache handing back
		// the same object for the same name; any other texture counts as JIFEI_BG1.
		return button.getTexture() == XTextureCache.getInstance().getBitmap(ResDefine.BuyGoldView.JIFEI_BG2)
				? ResDefine.BuyGoldView.JIFEI_BG2 : ResDefine.BuyGoldView.JIFEI_BG1;
	}

	private static String statusOf(HomeView view) throws Exception {
		Field f = HomeView.class.getDeclaredField("status");
		f.setAccessible(true);
		return ((XLabel) f.get(view)).getString();
	}

	@Test
	public void reminderOffersThePackForTheShortfall() throws Exception {
		// With 1000 gold held, a need of 1000 + BUY_GOLD_COUNT[3] leaves a shortfall that pack 3
		// covers exactly, while one gold more needs pack 4.
		UserData.instance().addGold(1000);
		RemindBuyGoldLayer small = new RemindBuyGoldLayer(listener, 1000 + RaldadorPay.BUY_GOLD_COUNT[3]);
		assertEquals("14 yuan covers it", 3, small.fee_index);
		RemindBuyGoldLayer big = new RemindBuyGoldLayer(listener, 1001 + RaldadorPay.BUY_GOLD_COUNT[3]);
		assertEquals("29 yuan", 4, big.fee_index);
		open(big);
		StandIn.answerPayments(StandIn.Answer.PAID);
		tap(big.btn_enter);
		run(0.5f);
		// The event id is the pack index, and pack 4 adds its count plus 80000 to the 1000 already
		// held.
		assertEquals(4, told.get(0).getId());
		assertEquals(1000 + RaldadorPay.BUY_GOLD_COUNT[4] + 80000, UserData.instance().getGold());

		RemindBuyGoldLayer service = new RemindBuyGoldLayer(listener, 5000);
		open(service);
		// The service button opens SetupLayer, and its text is the pay helper's about text.
		tap(service.btn_service);
		SetupLayer page = top(SetupLayer.class);
		assertEquals(RaldadorPay.getInstance().getAbout(), page.text.getString());
		assertTrue(page.text.getString().contains("客服电话:400-000-0000"));
	}

	@Test
	public void itemsBoughtWithGoldOrThePack() throws Exception {
		// Gold for 100 of item 0, so the count picked with the arrows is what limits the purchase,
		// not the gold.
		int price = ItemType.getItemPrice(0);
		UserData.instance().addGold(100 * price);
		tap(650, 395); // the items button
		top(com.raldador.race.componements.GameBuyItemLayer.class);
		// The picker starts at 10 and each right-arrow tap adds one, so three taps give the 13
		// bought, leaving 100 - 13 = 87 prices of gold.
		for (int i = 0; i < 3; i++) {
			tap(543, 207); // right arrow
		}
		tap(500, 328); // OK: 13 items
		assertEquals(87 * price, UserData.instance().getGold());
		assertEquals(13, UserData.instance().getItemCount(0));
		assertTrue(statusOf(home()).contains("道具 13 / 0 / 0"));
		// After a restart gold and item counts are still there, so the purchase was saved and not
		// only held in memory.
		restart();
		assertEquals(87 * price, UserData.instance().getGold());
		assertTrue(statusOf(home()).contains("道具 13 / 0 / 0"));

		tap(650, 395);
		// Twelve left taps from 10 stop at 1, so one item is bought: 86 prices remain and 13 + 1 =
		// 14 items.
		for (int i = 0; i < 12; i++) {
			tap(363, 207); // left arrow: stops at 1
		}
		tap(500, 328);
		assertEquals(86 * price, UserData.instance().getGold());
		assertEquals(14, UserData.instance().getItemCount(0));

		// This leaves no gold, so OK with the default 10 items cannot be paid from gold.
		UserData.instance().addGold(-86 * price);
		tap(650, 395);
		StandIn.answerPayments(StandIn.Answer.PAID);
		// The pack is billed under code 005. Once it is paid, the 10 items are bought from the new
		// gold: 14 + 10 = 24 items, and pack 4's count plus 80000 minus 10 prices.
		tap(500, 328); // too little gold: the 29-yuan pack, then the 10 items
		run(0.3f);
		assertTrue(StandIn.calls().contains("cmgame.doBilling 005"));
		assertEquals(24, UserData.instance().getItemCount(0));
		assertEquals(RaldadorPay.BUY_GOLD_COUNT[4] + 80000 - 10 * price, UserData.instance().getGold());
	}

	@Test
	public void giftBoxGivesTheCarAndAwardsThenGoesHome() throws Exception {
		HomeView first = home();
		tap(330, 395); // the gift box button
		TreasureBoxGift box = top(TreasureBoxGift.class);
		run(0.5f);
		StandIn.answerPayments(StandIn.Answer.PAID);
		tap(box.btn_get);
		run(0.3f);
		// The gift car is the second-last car type.
		int giftCar = GameConfig.instance().carTypes.size() - 2;
		assertTrue(UserData.instance().isCarUnlocked(giftCar));
		assertEquals(100000, UserData.instance().getGold());
		assertEquals(5, UserData.instance().getItemCount(1));
		StoryLayer story = top(StoryLayer.class);
		assertEquals("全明星礼包已到手！", story.text.getString());
		// Two taps on the story layer close it and lead to a new HomeView, not the one the test
		// started on.
		tap(400, 100);
		tap(400, 100);
		assertNotSame("back home", first, home());
		// After the gift, create gives null and the home's gift button is hidden, so the box is
		// not offered again.
		assertNull("not offered with the best car at 5", TreasureBoxGift.create(1));
		Field gift = HomeView.class.getDeclaredField("btnGift");
		gift.setAccessible(true);
		assertFalse(((XButton) gift.get(home())).getVisible());
	}

	@Test
	public void ticketTipsCountDownAndSellTickets() throws Exception {
		tap(490, 395); // the tickets button
		GoldTicketTips tips = top(GoldTicketTips.class);
		// Opening the tips leaves one gold-mode ticket counted; the paid offer adds three, giving
		// 4.
		assertEquals(1, UserData.instance().getCountValue(ResDefine.STORE.GOLD_MODE_TICKET));
		// Just after opening, the countdown reads 2:59 and some seconds, with or without a leading
		// zero.
		assertTrue(tips.getTime(), tips.getTime().matches("0?2:59:\\d\\d"));
		StandIn.answerPayments(StandIn.Answer.PAID);
		tap(tips.btn_get);
		run(0.3f);
		assertEquals(4, UserData.instance().getCountValue(ResDefine.STORE.GOLD_MODE_TICKET));
		assertNull(tips.getParent());
	}

	@Test
	public void goldTimesTenThenTheSummary() throws Exception {
		// A result that is not GOLD_MODE gets no offer.
		assertNull("not a gold race", GoldTimes10.Create(new GameResult(2, 500)));
		GameResult race = new GameResult(GameResult.GOLD_MODE, 1200);
		// The race's 1200 is added to the user first; paying multiplies it tenfold, so race.gold
		// and the user's total both become 12000.
		UserData.instance().addGold(1200);
		GoldTimes10 offer = GoldTimes10.Create(race);
		open(offer);
		StandIn.answerPayments(StandIn.Answer.PAID);
		tap(offer.btn_time);
		run(0.3f);
		assertEquals(12000, race.gold);
		assertEquals(12000, UserData.instance().getGold());
		// 12000 beats the best so far, so BeyondLayer comes next, and a tap in the screen centre
		// moves on to SummaryLayer.
		BeyondLayer best = top(BeyondLayer.class);
		tap(400, 240);
		top(SummaryLayer.class);
		// Once 12000 is the best, an equal result gives no BeyondLayer.
		assertNull("not past the best again", BeyondLayer.create(new GameResult(GameResult.GOLD_MODE, 12000)));

		// The PAID answer set earlier still holds, so 1000 becomes 10000. That is below the best
		// of 12000, so the summary follows at once, and after the restart the total is 12000 +
		// 10000 = 22000.
		race = new GameResult(GameResult.GOLD_MODE, 1000);
		UserData.instance().addGold(1000);
		offer = GoldTimes10.Create(race);
		open(offer);
		tap(offer.btn_time);
		run(0.3f);
		top(SummaryLayer.class); // below the best: no record layer, which would have saved
		restart();
		assertEquals(22000, UserData.instance().getGold());
	}

	@Test
	public void giftPackageSellsItsCar() throws Exception {
		// Action ids go straight to actionPerformed instead of taps, and listener is set after
		// construction.
		GiftPackageLayer withGold = new GiftPackageLayer("data/gift_package_car4.xd", 4);
		withGold.setXActionListener(listener);
		open(withGold);
		UserData.instance().addGold(345000);
		// Id 3 pays with the 345000 gold just added.
		withGold.actionPerformed(new XActionEvent(3));
		assertTrue(UserData.instance().isCarUnlocked(4));
		assertEquals(50000, UserData.instance().getGold());
		assertEquals(3, UserData.instance().getItemCount(2));
		assertEquals("恭喜获得超级跑车！", top(StoryLayer.class).text.getString());

		GiftPackageLayer paid = new GiftPackageLayer("data/gift_package_car4.xd", 4);
		open(paid);
		StandIn.answerPayments(StandIn.Answer.PAID);
		// Id 1 goes through billing instead; once it is paid, the gold and the second-last car
		// match what the treasure box gives.
		paid.actionPerformed(new XActionEvent(1));
		run(0.3f);
		assertEquals(100000, UserData.instance().getGold());
		assertTrue(UserData.instance().isCarUnlocked(GameConfig.instance().carTypes.size() - 2));
		top(StoryLayer.class);

		GiftPackageLayer service = new GiftPackageLayer("data/none.xd", 4);
		open(service);
		// Id 5 opens SetupLayer, here for a package built from data/none.xd.
		service.actionPerformed(new XActionEvent(5));
		top(SetupLayer.class);
	}
}
