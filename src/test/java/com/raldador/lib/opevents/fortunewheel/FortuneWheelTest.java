/*
 * Exercises the fortune-wheel event the way a game uses it: a singleton LibFortuneWheel
 * initialised on a set-up Activity that talks over HTTP to a local EventServer holding the prizes,
 * a 64 by 64 picture and each user's awards. setUp starts the server, frees the singleton's UI
 * flags by reflection and registers a callback that appends every event to told, which the tests
 * then wait on. Helpers poll with await, which idles the main looper and sleeps 10 ms per round
 * for at most 400 rounds. They find dialogs by the views those dialogs hold, not by the order in
 * which they showed.
 */
package com.raldador.lib.opevents.fortunewheel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.raldador.racercop.a4399.R;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import server.EventServer;

/** The fortune wheel as a game uses it: LibFortuneWheel.getInstance(), init, then its calls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi") // 1280 by 720 px
public class FortuneWheelTest {
	/**
	 * The same local address the tournament test uses; the wheel's server path is URL plus
	 * "/fortunewheel".
	 */
	static final String URL = "http://127.0.0.1:18396";
	private EventServer server;
	private Activity activity;
	private LibFortuneWheel wheel;
	private final List<String> told = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		// Built with the wheel's own DES_KEY, so the server and the wheel use one key.
		server = new EventServer(LibFortuneWheel.DES_KEY, URL, 1);
		Bitmap png = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		png.eraseColor(0xffff8800);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The picture is served as PNG bytes; the front page later waits until it appears in the
		// wheel view.
		png.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		server.setPicture(bytes.toByteArray());
		// The fourth argument is the prize's angle on the wheel, which the spin test checks (45
		// here). The model starts with a last argument of 0 and is only won once it is added again
		// with 1000000, so at first only the gold prize can be drawn.
		server.addPrize("金币x100", 2, "GOLD100", 45, 1);
		server.addPrize("赛车模型", 1, "MODEL", 135, 0);
		server.start(URL + "/fortunewheel");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		wheel = LibFortuneWheel.getInstance();
		// The singleton survives between tests, so its flags are freed before init.
		reopen();
		wheel.init(activity, new LibFortuneWheel.CallBack() {
			public void onLibUIClosed() {
				told.add("closed");
			}

			public void onPrizeAwarded(String code) {
				told.add("prize " + code);
			}

			public void onUserInfoUploadFinished() {
				told.add("uploaded");
			}

			public void onLoginCheckFinished(int status) {
				told.add("login " + status);
			}

			public void onCheckEventStatusFinished(int status) {
				told.add("status " + status);
			}
		});
	}

	private String uid() {
		// Before login the user id can be null; "" still gives the server a key for award and
		// contact.
		return wheel.getUserId() == null ? "" : wheel.getUserId();
	}

	/**
	 * The wheel is one per process: each test starts with its UI and buttons free, as after a close
	 * and the buttons' half second.
	 */
	private void reopen() throws Exception {
		// Each row names a class under com.raldador.lib.opevents, a field and the value to set.
		// The LibOpEventsBase field is set on the wheel too, so the wheel must be an instance of
		// that class.
		String[][] free = { { "fortunewheel.LibFortuneWheel", "_uiStatus", "true" },
				{ "fortunewheel.LibFortuneWheel", "buttonClicked", "false" }, { "LibOpEventsBase", "buttonStatus", "false" } };
		for (String[] f : free) {
			java.lang.reflect.Field field = Class.forName("com.raldador.lib.opevents." + f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			field.set(wheel, Boolean.valueOf(f[2]));
		}
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of 10 ms each, about four seconds of real time, with the main looper
		// idled every round.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// Checked once more after the loop, so a condition that turned true during the last sleep
		// still passes.
		assertTrue("timed out", done.getAsBoolean());
	}

	private int id(String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	/** The latest alert. */
	private Dialog latest() {
		// Prefers a showing dialog that holds the contact message view; otherwise falls back to
		// the newest dialog, which may already be closed.
		Dialog alert = shown("libfortunewheel_contact_msg");
		return alert == null ? ShadowDialog.getLatestDialog() : alert;
	}

	/** The latest alert's message, once one shows a message containing part. */
	private String alertContaining(String part) throws InterruptedException {
		// latest() is evaluated afresh on each poll, because a newer alert can replace the one
		// seen before.
		await(() -> latest() != null && latest().isShowing() && text(latest(), "libfortunewheel_contact_msg").contains(part));
		return text(latest(), "libfortunewheel_contact_msg");
	}

	private String text(Dialog d, String name) {
		View v = d.findViewById(id(name));
		// A missing view gives "", so a contains check keeps waiting instead of throwing.
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	/** Presses and releases the alert's button inside it. */
	private void confirm(Dialog alert) {
		press(alert.findViewById(id("libfortunewheel_contact_querenbtn")));
	}

	/** A press and a release inside a button, after the half second the wheel's buttons wait. */
	private static void press(View button) {
		// Advances 600 ms first, so the half-second button lock left by an earlier press has
		// passed.
		ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
		// Gives the button a 100 by 40 frame, so a touch at 10,10 falls inside it and the release
		// counts as a click.
		button.layout(0, 0, 100, 40);
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		// The 300 ms after the release lets the click and whatever it posts run.
		ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** The showing dialog that holds the view named root. */
	private Dialog shown(String root) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Searches from the newest dialog, so the topmost match wins.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id(root)) != null) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	private Dialog await(String root) throws InterruptedException {
		await(() -> shown(root) != null);
		return shown(root);
	}

	private Dialog frontPage() throws Exception {
		return await("libfortunewheel_frontpage");
	}

	private static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Runs the wheel's frames, 16 ms each, until the alert with part shows. */
	private String spinUntil(View wheelView, String part) throws Exception {
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
		// Each round advances the looper 16 ms and draws the wheel view by hand. 1000 rounds allow
		// about 16 s of looper time.
		for (int i = 0; i < 1000; i++) {
			ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(1);
			wheelView.draw(canvas);
			Dialog d = latest();
			if (d.isShowing() && text(d, "libfortunewheel_contact_msg").contains(part)) {
				return text(d, "libfortunewheel_contact_msg");
			}
		}
		// Reads the wheel's private stage, result, chances and status, to show where the spin
		// stalled.
		fail("no alert with " + part + ": stage=" + field(wheel, "drawStage") + " result=" + field(wheel, "eventDrawResult") + " chances=" + field(wheel, "userDrawChance") + " latest=" + text(latest(), "libfortunewheel_contact_msg") + " status=" + field(wheel, "eventStatus"));
		return null;
	}

	@Test
	public void frontPageSpinsToTheServersPrize() throws Exception {
		// The login check comes first, so the front page shows the three chances.
		wheel.startLoginCheck();
		await(() -> told.contains("login 1"));
		wheel.showFrontPage(false);
		Dialog front = frontPage();
		assertEquals("每日幸运大抽奖", text(front, "libfortunewheel_frontpage_top_title"));
		assertTrue(text(front, "libfortunewheel_frontpage_bottom_chance_left").contains("3"));
		android.view.ViewGroup holder = (android.view.ViewGroup) front.findViewById(id("libfortunewheel_frontpage_prizes_container_holder"));
		// The holder is 320 of a 480-unit design height scaled to 720 px: 320 × 720 / 480 = 480.
		assertEquals("the design's 320 of 480, on 720 px", 480, holder.getLayoutParams().height);
		View wheelView = holder.getChildAt(0);
		await(() -> ((android.widget.ImageView) wheelView).getDrawable() != null);
		assertEquals(1, server.pictureFetches());

		press(front.findViewById(id("libfortunewheel_frontpage_button_draw")));
		String won = spinUntil(wheelView, "恭喜您抽中了");
		assertTrue(won.contains("金币x100"));
		// The wheel must come to rest at an angle that leaves (360 − 45) − angle a multiple of
		// 360. For example, an angle of 315 or 675 gives a remainder of 0.
		assertEquals("stopped on the prize", 0, ((360 - 45) - (Float) field(wheelView, "angle")) % 360, 0.01f);
		assertTrue(told.contains("prize GOLD100"));
		// One draw took the chances from 3 to 2.
		assertTrue(text(front, "libfortunewheel_frontpage_bottom_chance_left").contains("2"));
		confirm(latest());

		// A no-prize weight of 1000 all but outweighs the gold prize's 1, so this spin ends with
		// no prize.
		server.setNoPrizeWeight(1000);
		press(front.findViewById(id("libfortunewheel_frontpage_button_draw")));
		assertTrue(spinUntil(wheelView, "没有抽中").length() > 0);
		confirm(latest());

		server.setNoPrizeWeight(0);
		// With no-prize weight back to 0 and the model re-added with a large weight, the model
		// wins. Its alert asks for contact details, and confirming it opens the user-info form.
		server.addPrize("赛车模型", 1, "MODEL", 135, 1000000);
		press(front.findViewById(id("libfortunewheel_frontpage_button_draw")));
		assertTrue(spinUntil(wheelView, "快去填写联系方式").contains("赛车模型"));
		confirm(latest());
		await("libfortunewheel_userinfo");

		wheel.showFrontPage(false); // the picture is kept: same MD5, no new download
		Dialog again = frontPage();
		View second = ((android.view.ViewGroup) again.findViewById(id("libfortunewheel_frontpage_prizes_container_holder"))).getChildAt(0);
		await(() -> ((android.widget.ImageView) second).getDrawable() != null);
		assertEquals(1, server.pictureFetches());
	}

	@Test
	public void rulesAndPrizeRecords() throws Exception {
		// Award index 0 gives the user one gold record to list.
		server.award(uid(), 0);
		wheel.showFrontPage(false);
		Dialog front = frontPage();
		press(front.findViewById(id("libfortunewheel_frontpage_button_rules")));
		Dialog rules = await("libfortunewheel_rules");
		assertEquals("每天可抽奖三次", text(rules, "libfortunewheel_rules_content"));
		assertEquals("每日幸运大抽奖", text(rules, "libfortunewheel_rules_title"));

		wheel.showPrizeRecord();
		// The list fills only after the server replies, so the wait is for the first row's name as
		// well as the dialog.
		await(() -> shown("libfortunewheel_records") != null && "金币x100".equals(firstRecord()));
		ListView list = (ListView) shown("libfortunewheel_records").findViewById(id("libfortunewheel_record_awardlist"));
		assertEquals(1, list.getAdapter().getCount());
	}

	private String firstRecord() {
		ListView list = (ListView) shown("libfortunewheel_records").findViewById(id("libfortunewheel_record_awardlist"));
		// Null while the adapter is unset or empty, so await keeps polling.
		if (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
			return null;
		}
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id("libfortunewheel_prize_record_name")))
				.getText().toString();
	}

	@Test
	public void contactFormNeedsPhoneOrQq() throws Exception {
		// Award index 1 is the model, which needs contact details, so the login check opens the
		// contact alert.
		server.award(uid(), 1);
		wheel.startLoginCheck();
		confirm(latestAlert("赛车模型"));
		Dialog form = await("libfortunewheel_userinfo");
		// Submitting an empty form is refused, and the server has stored no contact for the user.
		press(form.findViewById(id("libfortunewheel_userinput_tijiaobtn")));
		assertTrue(alertContaining("至少填写一项").length() > 0);
		assertNull(server.contact(uid()));
		confirm(latest());

		((EditText) form.findViewById(id("libfortunewheel_userinput_qq_edit"))).setText("12345678");
		((EditText) form.findViewById(id("libfortunewheel_userinput_name_edit"))).setText("张三");
		// A QQ number and a name are enough; the phone field stays empty.
		press(form.findViewById(id("libfortunewheel_userinput_tijiaobtn")));
		assertTrue(alertContaining("提交联系信息成功").length() > 0);
		assertEquals("12345678", server.contact(uid()).getString("qq"));
		confirm(latest());
		// Waits for the login status to reach the callback before checking that no upload is still
		// needed.
		await(() -> told.contains("login 1"));
		assertFalse(wheel.isUserInfoUploadRequired());

		// the game asks for the form itself: it is told when the upload is done
		wheel.showDialogUploadContactInfo();
		confirm(latestAlert("赛车模型"));
		form = await("libfortunewheel_userinfo");
		((EditText) form.findViewById(id("libfortunewheel_userinput_qq_edit"))).setText("87654321");
		press(form.findViewById(id("libfortunewheel_userinput_tijiaobtn")));
		confirm(latestAlert("提交联系信息成功"));
		// told gets "uploaded" here, once the game has opened the form itself.
		await(() -> told.contains("uploaded"));
		assertEquals("87654321", server.contact(uid()).getString("qq"));
	}

	private Dialog latestAlert(String part) throws InterruptedException {
		alertContaining(part);
		return latest();
	}

	@Test
	public void loginCheckTellsTheStatusOrAsksForContact() throws Exception {
		wheel.startLoginCheck();
		// Waits for the first callback, then checks that it was the only one.
		await(() -> !told.isEmpty());
		assertEquals(List.of("login 1"), told);
		assertEquals(3, wheel.getRemainingDrawChances());

		server.award(uid(), 0); // an in-game prize needs no contact details
		// Frees the singleton's UI and button flags again before the next login check.
		reopen();
		wheel.startLoginCheck();
		await(() -> told.size() == 2);
		assertEquals("login 1", told.get(1));
		assertFalse(wheel.isUserInfoUploadRequired());

		server.award(uid(), 1); // a real prize won, no contact details given
		// Both prizes are awarded; the one needing contact details still brings up the prompt.
		server.award(uid(), 0);
		reopen();
		wheel.startLoginCheck();
		String prompt = alertContaining("赛车模型");
		assertTrue(prompt, prompt.length() > 0);
		assertTrue(wheel.isUserInfoUploadRequired());
	}

	@Test
	public void noNetworkIsSaid() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the login check reports 0 and an alert says so.
		shadowOf(cm).setActiveNetworkInfo(null);
		wheel.startLoginCheck();
		assertTrue(alertContaining("联网").contains("网络"));
		assertEquals(List.of("login 0"), told);
		confirm(latest());
		wheel.showFrontPage(true);
		assertTrue(alertContaining("网络").length() > 0);
		confirm(latest());

		// the network goes while the event's info is on its way to the first front page
		java.lang.reflect.Field wheelView = LibFortuneWheel.class.getDeclaredField("libfortunewheel_frontpage_prizes_container");
		wheelView.setAccessible(true);
		wheelView.set(wheel, null);
		shadowOf(cm).setActiveNetworkInfo(online);
		wheel.showFrontPage(false);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertTrue(alertContaining("联网").length() > 0);
		assertNull(shown("libfortunewheel_frontpage"));
	}
}
