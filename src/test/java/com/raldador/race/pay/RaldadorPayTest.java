/*
 * Tests RaldadorPay and the game's own pay adapters on a RaceActivity fully started by
 * RaceActivityTest.start. Before each test StandIn is reset and UserData's singleton is cleared by
 * reflection, so the player record is read again; GLib.onDestroy runs after each test. The
 * callback appends "ok n" or "failed n" to told, and pay idles the main looper so the result and
 * the toast arrive before the checks.
 */
package com.raldador.race.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import com.raldador.lib.GLib;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.app.RaceActivityTest;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import sdkstub.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RaldadorPayTest {
	private RaceActivity game;
	private final List<String> told = new ArrayList<String>();
	private final RaldaDorPayCallback callback = new RaldaDorPayCallback() {
		public void onSuccess(int feeIndex) {
			told.add("ok " + feeIndex);
		}

		public void onFaild(int feeIndex) {
			told.add("failed " + feeIndex);
		}
	};

	@Before
	public void setUp() throws Exception {
		StandIn.reset();
		newProcess();
		game = RaceActivityTest.start();
	}

	@After
	public void tearDown() {
		GLib.onDestroy();
	}

	/** What a new start of the app reads back: the saved record, not the one in memory. */
	private static void newProcess() throws Exception {
		Field f = UserData.class.getDeclaredField("instance");
		f.setAccessible(true);
		// Nulling the static instance makes the next UserData.instance() build the record again.
		// Mid-test, this shows what the purchases persisted.
		f.set(null, null);
	}

	private boolean pay(int index) {
		boolean taken = RaldadorPay.getInstance().pay(index, callback);
		shadowOf(Looper.getMainLooper()).idle();
		return taken;
	}

	@Test
	public void paidPurchasesCreditThePlayerAndAreKept() throws Exception {
		StandIn.answerPayments(StandIn.Answer.PAID);
		int[] packs = RaldadorPay.BUY_GOLD_COUNT;
		assertTrue(pay(RaldadorPay.FEE_GOLD_10));
		// FEE_GOLD_10 is fee 2, as "ok 2" shows, so gold is BUY_GOLD_COUNT[2] plus the 10000
		// first-charge bonus.
		assertEquals("first charge: the 10-yuan bonus", packs[2] + 10000, UserData.instance().getGold());
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		pay(RaldadorPay.FEE_GOLD_29);
		assertEquals("no second bonus", packs[2] + 10000 + packs[4], UserData.instance().getGold());
		pay(RaldadorPay.FEE_GOLD_MODE_TICKET);
		pay(RaldadorPay.FEE_MAX_CAR);
		pay(RaldadorPay.FEE_GIFT_14);
		pay(RaldadorPay.FEE_MULTI_GOLD);
		// Fees 5, 6, 8 and 7 belong to the ticket, max car, gift and multi-gold purchases, in call
		// order. In the billing record fee 2 appears as code 003.
		assertEquals(List.of("ok 2", "ok 4", "ok 5", "ok 6", "ok 8", "ok 7"), told);
		assertTrue(StandIn.calls().contains("cmgame.doBilling 003")); // through A5Pay, GLib and CmPay

		newProcess();
		UserData kept = UserData.instance();
		// The gold, the bonus count, the four tickets and the last two unlocked cars survive the
		// reload.
		assertEquals(packs[2] + 10000 + packs[4], kept.getGold());
		assertEquals(1024, kept.getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD));
		assertEquals(4, kept.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET));
		int cars = GameConfig.instance().carTypes.size();
		assertTrue(kept.isCarUnlocked(cars - 1));
		assertTrue(kept.isCarUnlocked(cars - 2));
	}

	@Test
	public void unpaidPurchaseChangesNothingAndOneRunsAtATime() {
		// No payment answer is set after reset, and this purchase ends as failed. The second call
		// is made before the looper runs, while the first is still open, so it is refused.
		assertTrue(RaldadorPay.getInstance().pay(RaldadorPay.FEE_GOLD_6, callback));
		assertFalse("one purchase at a time", RaldadorPay.getInstance().pay(RaldadorPay.FEE_GOLD_2, callback));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("failed 1"), told);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, UserData.instance().getGold());
		assertEquals(0, UserData.instance().getCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD));
		// Once the failure has been reported, a new purchase is accepted again.
		assertTrue(pay(RaldadorPay.FEE_GOLD_2));
	}

	@Test
	public void gamesOwnAdaptersReachTheirSdks() {
		StandIn.answerPayments(StandIn.Answer.PAID);
		// Each adapter is paid index 1, which succeeds, and index 7, which fails.
		PayInterface[] adapters = { new CMPay(), new CTPay(), new CUPay(), new MMPay() };
		for (PayInterface adapter : adapters) {
			adapter.setActivity(game);
			adapter.pay(1, callback);
			adapter.pay(7, callback);
		}
		// Index 1 is recorded as code 002, or a code ending in 02, by the adapters.
		assertTrue(StandIn.calls().containsAll(List.of("cmgame.initializeApp", "cmgame.doBilling 002",
				"egame.pay 108462", "unipay.pay 001", "mm.smsOrder YOUR_MM_PAYCODE_02")));
		assertEquals("index 7 is past every adapter's codes",
				List.of("ok 1", "failed 7", "ok 1", "failed 7", "ok 1", "failed 7", "ok 1", "failed 7"), told);

		told.clear();
		FreePay free = new FreePay();
		free.setActivity(game);
		free.pay(3, callback);
		// FreePay asks with an AlertDialog: the positive button reports ok, the negative one
		// failed.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		free.pay(4, callback);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("ok 3", "failed 4"), told);
	}

	@Test
	public void confirmDialogTellsTheChoice() {
		for (int button = 0; button < 2; button++) {
			// Fee 2's dialog names the gold amount and the price. The first pass presses
			// imageButton1, which reports failure; the second presses imageButton2, which reports
			// success. Either button closes the dialog.
			ConfirmDialog dialog = new ConfirmDialog(game, 2, callback);
			dialog.show();
			String text = ((android.widget.TextView) dialog.findViewById(Utils.getResourceID("R.id.textView1")))
					.getText().toString();
			assertTrue(text, text.contains("126000金币") && text.contains("6元"));
			dialog.findViewById(Utils.getResourceID(button == 0 ? "R.id.imageButton1" : "R.id.imageButton2"))
					.performClick();
			assertFalse(dialog.isShowing());
		}
		assertEquals(List.of("failed 2", "ok 2"), told);
	}

	@Test
	public void exitMoreGamesAboutMusicAndCarrier() {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back brings up the configured community's exit. With no exit answer set, the game keeps
		// running.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("this build's community exit", StandIn.calls().contains("duoku.bdgameExit"));
		assertFalse("cancelled", game.isFinishing());

		RaldadorPay pay = RaldadorPay.getInstance();
		assertFalse(pay.hasMoreGame());
		assertTrue(pay.getAbout(), pay.getAbout().contains("游戏名称:赛车警察") && pay.getAbout().contains("公司名称:Raldador"));
		assertTrue(pay.isMusicEnable());
		assertEquals("CM, the first configured pay type", RaldadorPay.PAYTYPE_CM, pay.getPayType());
	}
}
