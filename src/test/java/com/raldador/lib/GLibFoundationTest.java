/*
 * Tests for the app configuration and the user-record reporter. AppConfig is checked against the
 * pay types, fees and variant held in this build's resources. UserRecordManager is checked against
 * a local UserRecordServer that collects each posted record by kind. tearDown shuts down and
 * resets the manager singleton and stops the server if one was started, so each test creates its
 * manager afresh.
 */
package com.raldador.lib;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import org.robolectric.RuntimeEnvironment;
import com.raldador.lib.appconfig.AppConfig;
import com.raldador.lib.constants.ActSubType;
import com.raldador.lib.constants.ActType;
import com.raldador.lib.constants.GameInfo;
import com.raldador.lib.constants.Operator;
import com.raldador.lib.constants.PayType;
import com.raldador.lib.userrecord.GLibUserRecordCB;
import com.raldador.lib.userrecord.GLibUserRecordData;
import com.raldador.lib.userrecord.UserRecordManager;
import com.raldador.racercop.a4399.R;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.UserRecordServer;

@RunWith(RobolectricTestRunner.class)
public class GLibFoundationTest {
	/**
	 * Stays null in tests that start no server, which is why tearDown checks it.
	 */
	private UserRecordServer server;

	@After
	public void tearDown() {
		// getInstance may return null when a test never created a manager.
		if (UserRecordManager.getInstance() != null) {
			UserRecordManager.getInstance().shutdown();
			UserRecordManager.getInstance().reset();
		}
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void appConfigLoadsVariantPayTypesAndFees() {
		AppConfig config = AppConfig.getInstance();
		// The activity is only built, not set up; init needs no more than that here.
		config.init(Robolectric.buildActivity(android.app.Activity.class).get());
		// the build's key names no variant: the carrier-detection variant
		assertEquals(GameInfo.BAIDU_MIX, config.getGameInfo());
		assertEquals(PayType.MIX, config.getGameInfo().getPayType());
		// The configured pay types come back in this order, which GLibTest also relies on when it
		// falls back to the first configured type.
		assertArrayEquals(new PayType[] { PayType.CM, PayType.MM, PayType.CU, PayType.CT }, config.getPayTypes());
		assertEquals("2900", config.getSmsFeeMoney(4));
		assertEquals("1元礼包", config.getSmsFeeName(9));
		assertFalse(config.isSmsFeeActivated(0));
		// The parse accepts surrounding spaces and lower case.
		assertEquals(GameInfo.CHINATELECOM, GameInfo.parse(" chinatelecom "));
	}

	private static String reportUrl(Context context) {
		return context.getString(R.string.glib_user_record_info_report_url);
	}

	@Test
	public void reportsUserRecordsToTheServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		server = new UserRecordServer();
		server.start(reportUrl(app));
		// The manager is created with operator CT and pay type CU; the posted records carry values
		// derived from these.
		UserRecordManager records = UserRecordManager.create(app, Operator.CT, PayType.CU);
		// Reported twice on purpose. Only the first record for the install has firstRun true.
		records.reportFirstRun();
		records.reportFirstRun();
		// Waits up to 5000 ms for two records of this kind and returns them in arrival order.
		List<JSONObject> firstRuns = server.await("firstRun", 2, 5000);
		assertTrue(firstRuns.get(0).getBoolean("firstRun"));
		assertFalse("true once per install", firstRuns.get(1).getBoolean("firstRun"));
		assertEquals("1001", firstRuns.get(0).getString("gameId"));
		assertEquals(3, firstRuns.get(0).getInt("deviceType"));
		assertEquals(10000, firstRuns.get(0).getInt("version"));

		records.reportGame(3, "hard", 1, false, true);
		records.reportPayment(ActType.ACTTYPE_CHUANGGUAN, ActSubType.ACTSUBTYPE_CHUANGGUAN_LOSE, "level3", "120");
		JSONObject game = server.await("game", 1, 5000).get(0);
		assertEquals(3, game.getInt("guan"));
		assertEquals("hard", game.getString("level"));
		assertEquals(1, game.getInt("payType")); // CU's value 2, less one
		JSONObject payment = server.await("payment", 1, 5000).get(0);
		// A payment with the lose subtype is posted with callResult 2, and its last argument is
		// sent as failReason.
		assertEquals(2, payment.getInt("callResult"));
		assertEquals("120", payment.getString("failReason"));

		// The stored data is then queried back. The callback's map holds only the keys that were
		// stored, so "none" is absent.
		records.reportData(new GLibUserRecordData().put("gold", "500").put("car", "3"));
		final CountDownLatch told = new CountDownLatch(1);
		// An array carries the results out of the anonymous callback, because captured locals must
		// be final.
		final Object[] got = new Object[2];
		records.queryRecord(new GLibUserRecordCB() {
			public void onDataReceived(boolean success, Map<String, String> data) {
				got[0] = success;
				got[1] = data;
				told.countDown();
			}
		}, "gold", "car", "none");
		// The latch lets the test wait up to 5 seconds for a callback that may arrive after
		// queryRecord returns.
		assertTrue(told.await(5, TimeUnit.SECONDS));
		assertEquals(true, got[0]);
		assertEquals(Map.of("gold", "500", "car", "3"), got[1]);
	}

	@Test
	public void sendsNothingWithoutReportUrl() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		server = new UserRecordServer();
		// The server still listens on the real URL, so any request the manager sent would be
		// recorded.
		server.start(reportUrl(app));
		final Resources res = app.getResources();
		// Only the report URL id is overridden to return an empty string; every other string comes
		// from the real resources.
		final Resources noUrl = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
			@Override
			public String getString(int id) {
				return id == R.string.glib_user_record_info_report_url ? "" : super.getString(id);
			}
		};
		UserRecordManager records = UserRecordManager.create(new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return noUrl;
			}
		}, Operator.CM, PayType.CM);
		records.reportFirstRun();
		records.reportGame(1, "easy", 0, false, false);
		// The 500 ms wait for a game record also gives any firstRun post time to arrive before the
		// next check.
		assertTrue(server.await("game", 1, 500).isEmpty());
		assertTrue(server.records("firstRun").isEmpty());
	}
}
