/*
 * Robolectric tests for the GLib facade: carrier detection and pay-type choice, payment and its
 * reporting, the exit, about and menu answers, social authorisation and sharing, scrolling
 * notices, and the lifecycle hooks. setUp clears StandIn's recorded calls and answers and builds a
 * set-up activity. It grants READ_PHONE_STATE before detecting the operator, so the subscriber id
 * can be read. Servers started through start are stopped in tearDown, which also clears the
 * WeiboHttpClient server property and calls GLib.onDestroy so that static GLib state is reset
 * between tests.
 */
package com.raldador.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import com.raldador.lib.appconfig.AppConfig;
import com.raldador.lib.constants.Operator;
import com.raldador.lib.pay.GLibPayCallback;
import com.raldador.lib.session.SessionStore;
import com.raldador.lib.sns.GLibSnsCallback;
import com.raldador.lib.sns.GLibSnsMsg;
import com.raldador.lib.sns.GLibWeChatMsg;
import com.raldador.lib.sns.GLibWeiboMsg;
import com.raldador.lib.sns.WeiboHttpClient;
import com.raldador.racercop.a4399.R;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import sdkstub.StandIn;
import server.LocalServer;
import server.NoticeServer;
import server.PayTypeServer;
import server.UserRecordServer;
import server.WeiboServer;

@RunWith(RobolectricTestRunner.class)
public class GLibTest {
	/**
	 * Every server in this list is stopped in tearDown, including ones a test already stopped.
	 */
	private final List<LocalServer> servers = new ArrayList<LocalServer>();
	private Activity activity;

	@Before
	public void setUp() {
		StandIn.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		AppConfig.getInstance().init(activity);
		GLib.detectOperator(activity);
	}

	@After
	public void tearDown() {
		for (LocalServer s : servers) {
			s.stop();
		}
		System.clearProperty(WeiboHttpClient.SERVER_SETTING);
		GLib.onDestroy();
	}

	/**
	 * Starts the server at the given URL and registers it for tearDown. It returns the same object
	 * so the caller keeps its concrete type.
	 */
	private <T extends LocalServer> T start(T server, String url) throws Exception {
		server.start(url);
		servers.add(server);
		return server;
	}

	private String res(int id) {
		return activity.getString(id);
	}

	/** Runs the main looper until done holds, for work that other threads hand back to it. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 25 ms give about 5 seconds before the timeout assert.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(25);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** The pay type chosen for the SIM, as the game reads it after GLib set up its pay back-end. */
	private int payTypeFor(String imsi) {
		// Changing the subscriber id and detecting again changes the operator. The static activity
		// field is assigned and initPay called directly, without onCreate.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
		GLib.detectOperator(activity);
		GLib.activity = activity;
		GLib.initPay();
		return GLib.GLibMenu.getPayType();
	}

	@Test
	public void detectsCarrierAndChoosesPayType() throws Exception {
		// configured: cm, mm, cu, ct (ids 1, 6, 2, 3)
		assertEquals("no server, no kept list: the configured CU", 2, payTypeFor("460011234567890"));
		assertEquals(Operator.CU, GLib.gOperate);
		// An id starting 46003 selects pay type 3 in the same no-server case.
		assertEquals(3, payTypeFor("460031234567890"));

		PayTypeServer config = start(new PayTypeServer(), res(R.string.glib_cmutw_url));
		// The server maps a subscriber-id prefix to a comma list. For "46000" the list "6, 1,6"
		// has a space and a repeat, and its first entry, 6, is chosen.
		config.put("46000", "6, 1,6");
		config.put("310", "3");
		assertEquals("the server's list wins: MM before CM", 6, payTypeFor("460001234567890"));
		assertEquals("no carrier: the server's first supported", 3, payTypeFor("310260000000000"));
		// Once the server is stopped, the list from its last answer is still used, so the next 310
		// id again gets 3.
		config.stop();
		assertEquals("no server: the kept list", 3, payTypeFor("310260000000001"));

		PayTypeServer other = start(new PayTypeServer(), res(R.string.glib_cmutw_url));
		// Prefix "460" answers "13,2". The 46007 id is detected as CM; 13 is not built in and 2 is
		// CU's, so the first configured type, 1, is used.
		other.put("460", "13,2");
		assertEquals("MMW isn't built in; CU isn't CM's: the first configured", 1, payTypeFor("460071234567890"));
		assertEquals(Operator.CM, GLib.gOperate);
		// The 46006 id is detected as CU, so 2 from the same list is accepted.
		assertEquals("CU's own from the list", 2, payTypeFor("460061234567890"));
	}

	@Test
	public void paysThroughTheChosenBackEndAndReportsIt() throws Exception {
		UserRecordServer records = start(new UserRecordServer(), res(R.string.glib_user_record_info_report_url));
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
		GLib.detectOperator(activity);
		GLib.onCreate(activity);
		final List<String> told = new ArrayList<String>();
		GLibPayCallback callback = new GLibPayCallback() {
			public void onPayResult(int status, int index) {
				told.add(status + "/" + index + "/" + records.records("game").size());
			}
		};
		// With airplane mode on, the payment fails at once with status 2 for index 3. No billing
		// call is made and no game record exists yet.
		Settings.System.putInt(activity.getContentResolver(), "airplane_mode_on", 1);
		GLib.GLibPay.pay(3, callback);
		assertEquals(List.of("2/3/0"), told);
		assertTrue(StandIn.calls().stream().noneMatch(c -> c.startsWith("cmgame.doBilling")));

		Settings.System.putInt(activity.getContentResolver(), "airplane_mode_on", 0);
		// StandIn's answer decides the payment result. Idling the main looper delivers the result
		// posted back to the callback.
		StandIn.answerPayments(StandIn.Answer.PAID);
		GLib.GLibPay.pay(3, callback);
		shadowOf(Looper.getMainLooper()).idle();
		StandIn.answerPayments(StandIn.Answer.UNPAID);
		GLib.GLibPay.pay(4, callback);
		shadowOf(Looper.getMainLooper()).idle();
		// The record count captured in the callback is 0, which shows the callback runs before the
		// payment is reported.
		assertEquals("told before reporting", "1/3/0", told.get(1));
		assertTrue(told.get(2).startsWith("2/4/"));
		// The billing call carries the index zero-padded to three digits.
		assertTrue(StandIn.calls().contains("cmgame.doBilling 004"));
		List<JSONObject> games = records.await("game", 1, 5000);
		assertEquals("only paid and failed are reported, not cancelled", 1, games.size());
		// The reported level and result come from the build's fee table for the paid item.
		assertEquals("14元金币包", games.get(0).getString("level"));
		assertEquals(1400, games.get(0).getInt("result"));
		assertTrue(games.get(0).getBoolean("active"));
		// onCreate also posted the first-run record.
		assertTrue(records.await("firstRun", 1, 5000).get(0).getBoolean("firstRun"));
	}

	@Test
	public void exitsAndAnswersAboutAndMenus() {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
		GLib.detectOperator(activity);
		GLib.onCreate(activity);
		GLib.GLibMenu.exitGame(); // the Duoku exit of this build's community: cancelled
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(StandIn.calls().contains("duoku.bdgameExit"));
		assertFalse(activity.isFinishing());

		final List<String> clicked = new ArrayList<String>();
		// The negative button only closes the dialog; the listener passed to show runs only for
		// the positive button.
		AlertDialog dialog = GLibMenuSet.getInstance().getExitMenu().show(activity, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				clicked.add("ok");
			}
		}, null);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(clicked.isEmpty());
		// show returns the AlertDialog, so the positive button can be clicked in the same
		// statement.
		GLibMenuSet.getInstance().getExitMenu().show(activity, (d, w) -> clicked.add("ok"), null)
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("ok"), clicked);

		assertEquals(res(R.string.glib_game_info_name), GLib.GLibAbout.getGameName());
		assertEquals("Raldador", GLib.GLibAbout.getCompanyName());
		assertEquals("1.0", GLib.GLibAbout.getGameVersionName());
		assertEquals("only the telecom builds show it", "", GLib.GLibAbout.getDisClainmer());
		assertTrue(GLib.GLibMenu.isStartGameNeedsMusic());
		assertNull("no more-games menu in this build", GLib.GLibMenu.getMoreGamesMenu());
		assertEquals(1, GLib.GLibMenu.getPayType());
	}

	/**
	 * Records each callback as "ok code" or "fail code" and drops the failure message, so tests
	 * compare plain lists.
	 */
	private static class Told implements GLibSnsCallback {
		final List<String> results = new ArrayList<String>();

		public void onSuccess(int code) {
			results.add("ok " + code);
		}

		public void onFail(int code, String message) {
			results.add("fail " + code);
		}
	}

	/** Answers the shown authorisation page as the user would: the server's code at the redirect. */
	private static void approve(WeiboServer weibo, String appKey, String redirect) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView page = findWebView(dialog.getWindow().getDecorView());
		// Calls the page's WebViewClient directly with the redirect URL plus the server-issued
		// code, as if the page had navigated there.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect + "?code=" + weibo.authorize(appKey));
	}

	/**
	 * Depth-first search of the view tree; returns the first WebView found, or null if there is
	 * none.
	 */
	private static WebView findWebView(android.view.View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				WebView w = findWebView(((ViewGroup) v).getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	@Test
	public void authorisesAndSharesOnEachNetwork() throws Exception {
		WeiboServer weibo = new WeiboServer();
		// Uses a fixed local port, and the system property set next points WeiboHttpClient at it.
		weibo.start("http://127.0.0.1:18394");
		servers.add(weibo);
		System.setProperty(WeiboHttpClient.SERVER_SETTING, "http://127.0.0.1:18394");
		GLib.onCreate(activity);
		GLibWeiboMsg status = new GLibWeiboMsg();
		status.setText("I won the gold race");

		// The order matters: SINA pairs with appkey_2 and redirect_url_2, and TENCENT with
		// appkey_1 and redirect_url_1.
		int[] weibos = { GLib.GLibSns.SINA, GLib.GLibSns.TENCENT };
		String[][] apps = { { res(R.string.appkey_2), res(R.string.redirect_url_2) },
				{ res(R.string.appkey_1), res(R.string.redirect_url_1) } };
		for (int i = 0; i < 2; i++) {
			final Told told = new Told();
			assertTrue(GLib.GLibSns.auth(weibos[i], told));
			approve(weibo, apps[i][0], apps[i][1]);
			// Authorisation reports success with code 1, and a sent status reports success with
			// code 2.
			await(() -> !told.results.isEmpty());
			assertEquals(List.of("ok 1"), told.results);
			assertTrue(GLib.GLibSns.send(status, weibos[i], told));
			await(() -> told.results.size() == 2);
			assertEquals("ok 2", told.results.get(1));
		}
		assertEquals(List.of("I won the gold race", "I won the gold race"), weibo.statuses());

		final Told cancelled = new Told();
		GLib.GLibSns.auth(GLib.GLibSns.SINA, cancelled);
		// Cancelling the authorisation dialog reports failure with code 1.
		ShadowDialog.getLatestDialog().cancel();
		await(() -> !cancelled.results.isEmpty());
		assertEquals(List.of("fail 1"), cancelled.results);

		Told wechat = new Told();
		GLibWeChatMsg card = new GLibWeChatMsg();
		card.setTitle("Racer");
		// The first WeChat send succeeds with code 2. After answerShares(false) the next send
		// fails with code 2. For SHARE, auth and send each succeed with code 16, and the send
		// starts a chooser intent.
		assertTrue(GLib.GLibSns.send(card, GLib.GLibSns.WECHAT, wechat));
		StandIn.answerShares(false);
		GLib.GLibSns.send(card, GLib.GLibSns.WECHAT, wechat);
		assertTrue(GLib.GLibSns.auth(GLib.GLibSns.SHARE, wechat));
		assertTrue(GLib.GLibSns.send(status, GLib.GLibSns.SHARE, wechat));
		assertEquals(List.of("ok 2", "fail 2", "ok 16", "ok 16"), wechat.results);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(StandIn.calls().contains("wechat.sendReq share Racer"));

		// QQZONE is neither available nor accepted for send or auth.
		assertFalse("QQ zone isn't enabled", GLib.GLibSns.send(status, GLib.GLibSns.QQZONE, wechat));
		assertFalse(GLib.GLibSns.auth(GLib.GLibSns.QQZONE, wechat));
		assertFalse(GLib.GLibSns.isAvaliable(GLib.GLibSns.QQZONE));
	}

	@Test
	public void showsNoticesUntilDestroyed() throws Exception {
		// The notice URL is looked up by resource name through getIdentifier, not through a
		// generated R field.
		NoticeServer notices = start(new NoticeServer(), activity.getString(
				activity.getResources().getIdentifier("glib_notice_url", "string", activity.getPackageName())));
		notices.add("Double gold this weekend");
		notices.add("New car: the interceptor");
		final GLibNoticeControl control = new GLibNoticeControl(activity);
		FrameLayout screen = new FrameLayout(activity);
		screen.addView(control.getNoticeView());
		await(() -> control.getNoticeView().getText().length() > 0);
		// The two notices are joined with four spaces into a single text.
		assertEquals("Double gold this weekend    New car: the interceptor", control.getNoticeView().getText().toString());
		// The static Destroy removes the notice view from its parent, leaving the layout empty.
		GLibNoticeControl.Destroy();
		assertEquals(0, screen.getChildCount());
	}

	@Test
	public void lifecycleReachesPayAndCommunityAndKeepsTheUcTotal() {
		SessionStore.getInstance().init(activity);
		// The saved score "35" is read back into Uc_UploadMoney by onCreate.
		SessionStore.getInstance().put("a5_game_uc_local_score", "35");
		GLib.onCreate(activity);
		assertEquals("restored", 35, GLib.Uc_UploadMoney);
		GLib.onStart();
		GLib.onResume();
		GLib.onPause();
		GLib.onStop();
		// The resume and pause statistics calls are reached through StandIn.
		assertTrue(StandIn.calls().containsAll(List.of("duoku.resumeStatistic", "duoku.pauseStatistic")));

		// what a UC payment of 6 yuan leaves, then a pause
		GLib.Uc_UploadMoney += 600;
		// The save value and the state flag are both set before onPause. onPause then uploads the
		// board data and stores 35 + 600 = 635.
		GLib.ucLocalScoreSave = String.valueOf(GLib.Uc_UploadMoney);
		GLib.ucLocalScoreState = true;
		GLib.onPause();
		assertTrue(StandIn.calls().contains("ucgame.exec exec_upload_board_data"));
		assertEquals("635", SessionStore.getInstance().get("a5_game_uc_local_score"));
		// The flag and the total are cleared so the next onCreate must restore 635 from the store;
		// the total is zeroed again at the end so later tests start from 0.
		GLib.ucLocalScoreState = false;
		GLib.Uc_UploadMoney = 0;
		GLib.onDestroy();
		GLib.onCreate(activity);
		assertEquals(635, GLib.Uc_UploadMoney);
		GLib.Uc_UploadMoney = 0;
	}
}
