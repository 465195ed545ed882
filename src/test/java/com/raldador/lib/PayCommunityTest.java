/*
 * Drives the library's pay back ends, community exit commands, menus and score submission under
 * Robolectric, and checks both the status each callback reports and the call strings StandIn
 * records. Each test starts from a reset StandIn and a freshly set-up Activity with AppConfig
 * initialised on it. tearDown clears any security manager and resets StandIn again, so neither
 * outlives a test. payEachWay makes one purchase per StandIn.Answer value, and the exit test
 * installs ExitTrap so that System.exit becomes a catchable SecurityException.
 */
package com.raldador.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.raldador.lib.appconfig.AppConfig;
import com.raldador.lib.community.BaiduCommunity;
import com.raldador.lib.community.CmCommunity;
import com.raldador.lib.community.EgameCommunity;
import com.raldador.lib.community.EgameSnsCommunity;
import com.raldador.lib.community.GLibAchievementData;
import com.raldador.lib.community.GLibChallengeScoreData;
import com.raldador.lib.community.GLibCommunity;
import com.raldador.lib.community.GLibGameScoreData;
import com.raldador.lib.community.KugouCommunity;
import com.raldador.lib.community.PpCommunity;
import com.raldador.lib.menu.CommunityMenu;
import com.raldador.lib.menu.MoreGamesMenu;
import com.raldador.lib.menu.RecommendMenu;
import com.raldador.lib.pay.BaiduPay;
import com.raldador.lib.pay.CmPay;
import com.raldador.lib.pay.CtPay;
import com.raldador.lib.pay.CtePay;
import com.raldador.lib.pay.CuPay;
import com.raldador.lib.pay.GLibPay;
import com.raldador.lib.pay.GLibPayCallback;
import com.raldador.lib.pay.MmPay;
import com.raldador.lib.pay.MmwPay;
import com.raldador.lib.pay.QqPay;
import com.raldador.lib.pay.UcPay;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import sdkstub.StandIn;
import sdkstub.StandIn.Answer;

@RunWith(RobolectricTestRunner.class)
public class PayCommunityTest {
	private Activity activity;

	@Before
	public void setUp() {
		StandIn.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppConfig.getInstance().init(activity);
	}

	@After
	public void tearDown() {
		System.setSecurityManager(null);
		StandIn.reset();
	}

	/** Pays fee index 4 once for each answer; returns the statuses told. */
	private List<Integer> payEachWay(GLibPay pay) {
		// Gets one status per answer, in Answer.values() order, so the list matches the expected
		// lists below only if each pay call reports exactly once.
		final List<Integer> got = new ArrayList<Integer>();
		for (Answer answer : Answer.values()) {
			StandIn.answerPayments(answer);
			// Fee index 4 shows up as code 5 in every recorded call checked below, for example
			// 005, TOOL5 and 905.
			pay.pay(4, new GLibPayCallback() {
				public void onPayResult(int status, int index) {
					assertEquals(4, index);
					got.add(status);
				}
			});
			// Runs whatever the pay object posted to the main thread, so this answer's status is
			// added before the next answer is set.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return got;
	}

	private static void assertCalled(String call) {
		// The failure message carries the whole call record, so a miss shows what was called
		// instead.
		assertTrue(call + " in " + StandIn.calls(), StandIn.calls().contains(call));
	}

	@Test
	public void paysThroughEachBackEnd() {
		// Both lists follow Answer.values() order. paidFailedCancelled gives each answer its own
		// status, while paidOrNot turns the second and third answers into 0. CmPay's own list, 1,
		// 2, 2, reports both of them as 2.
		List<Integer> paidFailedCancelled = List.of(1, 0, 2), paidOrNot = List.of(1, 0, 0);
		assertEquals(List.of(1, 2, 2), payEachWay(new CmPay(activity)));
		assertCalled("cmgame.doBilling 005");
		assertEquals(paidFailedCancelled, payEachWay(new CtPay(activity)));
		assertCalled("egame.pay TOOL5");
		assertEquals(paidFailedCancelled, payEachWay(new CtePay(activity)));
		assertCalled("egame.pay ETOOL5");
		assertEquals(paidFailedCancelled, payEachWay(new CuPay(activity)));
		assertCalled("unipay.pay 905");
		assertEquals(paidOrNot, payEachWay(new MmPay(activity)));
		assertCalled("mm.smsOrder 30000800000005");
		assertEquals(paidOrNot, payEachWay(new MmwPay(activity)));
		assertCalled("mm.smsOrder 30000900000005");
		assertEquals(paidOrNot, payEachWay(new QqPay(activity)));
		assertCalled("mm.smsOrder 30001100000005");
		UcPay uc = new UcPay(activity);
		// UcPay is the one back end given onCreate before paying; the others are paid straight
		// after construction.
		uc.onCreate();
		assertEquals(paidOrNot, payEachWay(uc));
		assertCalled("ucpay.pay 005 29");
		assertEquals(paidFailedCancelled, payEachWay(new BaiduPay(activity)));
		assertCalled("duoku.pay BD05 29");
		assertCalled("duoku.bdgameInit"); // after init answered 5001
	}

	/**
	 * Turns System.exit into a SecurityException that carries the status. Both checkPermission
	 * overrides are empty, so only exit is refused.
	 */
	static class ExitTrap extends SecurityManager {
		@Override
		public void checkExit(int status) {
			throw new SecurityException("exit " + status);
		}

		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}
	}

	@Test
	public void exitCommandsAskBeforeEndingTheGame() {
		// Each pass builds a new Activity, so a finish caused by an earlier community cannot make
		// this one look finished.
		for (int i = 0; i < 5; i++) {
			Activity game = Robolectric.buildActivity(Activity.class).setup().get();
			GLibCommunity[] communities = { new CmCommunity(game), new EgameCommunity(game), new BaiduCommunity(game),
					new KugouCommunity(game), new PpCommunity(game) };
			// The array is rebuilt on every pass, but only the community at index i is used.
			GLibCommunity community = communities[i];
			// First the player declines, and the game must keep running.
			StandIn.answerExit(false);
			community.getExitCmd().action();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(community + " cancelled", game.isFinishing());

			StandIn.answerExit(true);
			// Installed only around the confirming action and removed in finally whatever the
			// outcome.
			System.setSecurityManager(new ExitTrap());
			try {
				community.getExitCmd().action();
				shadowOf(Looper.getMainLooper()).idle();
				fail(community + " should end the process");
			} catch (SecurityException expected) {
				assertEquals("exit 0", expected.getMessage());
			} finally {
				System.setSecurityManager(null);
			}
			// The activity is already finishing even though the exit threw, so finish happens
			// before the exit call.
			assertTrue(community + " confirmed", game.isFinishing());
		}
		// EgameSnsCommunity offers no exit command at all.
		assertNull(new EgameSnsCommunity(activity).getExitCmd());
	}

	@Test
	public void menusRunTheirCommunitysAction() {
		CmCommunity cm = new CmCommunity(activity);
		cm.onCreate();
		new MoreGamesMenu(activity, cm).getCmd().action();
		new CommunityMenu(activity, cm).getCmd().action();
		new RecommendMenu(activity, cm).getCmd().action();
		// An exact list, so besides the onCreate initialisation and the three menu actions nothing
		// else was called, and in this order.
		assertEquals(List.of("gamecommunity.initializeSDK cmapp0001", "cmgame.viewMoreGames",
				"gamecommunity.launchGameCommunity", "gamecommunity.launchGameRecommend"), StandIn.calls());

		// This community's more-games menu starts a view Intent instead of recording a call.
		new MoreGamesMenu(activity, new BaiduCommunity(activity)).getCmd().action();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertTrue(opened.getDataString().contains("duokoo.baidu.com"));
	}

	@Test
	public void submitsScoresAchievementsAndChallenges() {
		CmCommunity cm = new CmCommunity(activity);
		cm.onCreate();
		cm.openAchievement(new GLibAchievementData("ach7"));
		cm.submitScore(new GLibGameScoreData("1", "board2", 12.5));
		cm.submitChallengeScore(new GLibChallengeScoreData(300));
		cm.clearChalengeState();
		assertCalled("gamecommunity.openAchievement ach7");
		assertCalled("gamecommunity.commitScore board2 12.5");
		assertCalled("gamecommunity.commitChallengeScore 300");
		assertCalled("gamecommunity.clearChallengeState");

		EgameSnsCommunity sns = new EgameSnsCommunity(activity);
		sns.onCreate();
		sns.submitScore(new GLibGameScoreData("0", "board", 12.7));
		// 12.7 is recorded as "12 " with a trailing space, so the fraction is dropped rather than
		// rounded up to 13.
		assertTrue(StandIn.calls().toString(), StandIn.calls().stream().anyMatch(c -> c.startsWith("egamesns.submitScore 12 ")));
		int before = StandIn.calls().size();
		sns.submitScore(new GLibGameScoreData("1", "board", 5));
		// The call count is unchanged: a score with id "1" is not passed on.
		assertEquals("only id 0 is submitted", before, StandIn.calls().size());
	}
}
