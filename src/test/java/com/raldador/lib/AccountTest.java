/*
 * Robolectric tests that drive the register, login and ranking screens against a local
 * AccountServer, which is started before each test at the service URL the screens read and stopped
 * after it. Each test fills a screen's fields and clicks its buttons. It then polls the main
 * looper with await until the asynchronous reply has been handled, and checks session values,
 * toasts and which controls are enabled. Results are read back from the SessionStore singleton,
 * which nothing here clears between tests.
 */
package com.raldador.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;
import com.raldador.lib.session.SessionStore;
import com.raldador.racercop.a4399.R;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import server.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private AccountServer server;

	@Before
	public void setUp() throws Exception {
		server = new AccountServer();
		// The server listens on the same URL the screens take from R.string.glib_sns_url, so their
		// requests reach it with no other setup.
		server.start(RuntimeEnvironment.getApplication().getString(R.string.glib_sns_url));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls at most 200 times with a 25 ms sleep, about 5 seconds, idling the main looper each
	 * round so replies posted from other threads get handled; the final assert fails with "timed
	 * out".
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// The condition is checked before idling, so a supplier that is already true returns at
		// once without running the looper.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(25);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/**
	 * setup() takes the activity through create, start and resume before its fields are touched;
	 * the helper returns without waiting, so callers can check the locked state while the request
	 * is in flight.
	 */
	private GLibRegisterActivity register(String email, String nick, String password, String confirm) {
		GLibRegisterActivity screen = Robolectric.buildActivity(GLibRegisterActivity.class).setup().get();
		screen.emailEdit.setText(email);
		screen.nickEdit.setText(nick);
		screen.passwordEdit.setText(password);
		screen.confirmPasswordEdit.setText(confirm);
		screen.femaleRadio.performClick();
		screen.registerButton.performClick();
		return screen;
	}

	@Test
	public void registersAnAccount() throws Exception {
		GLibRegisterActivity ok = register("li.na@race.cn", "Ann", "pass_1", "pass_1");
		// Checked right after the click, before any idling, so the fields must be disabled as soon
		// as the post begins.
		assertFalse("locked while it posts", ok.emailEdit.isEnabled());
		await(ok::isFinishing);
		assertEquals("Ann", SessionStore.getInstance().get("nick"));
		assertNotNull(SessionStore.getInstance().get("sid"));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		// A second registration with the same email is refused by the server; the register button
		// being enabled again serves as the signal that the reply was handled.
		GLibRegisterActivity taken = register("li.na@race.cn", "Ann2", "pass_2", "pass_2");
		await(() -> taken.registerButton.isEnabled());
		assertFalse(taken.isFinishing());
		assertEquals("该邮箱已注册", ShadowToast.getTextOfLatestToast());
		assertTrue(taken.emailEdit.isEnabled() && taken.passwordEdit.isEnabled());

		// Mismatched passwords are caught locally: the toast is already there without await, and
		// the fields were never locked.
		GLibRegisterActivity mismatch = register("bob@race.com", "Bob", "pass_1", "pass_2");
		assertEquals("两次输入的密码不一致。", ShadowToast.getTextOfLatestToast());
		assertTrue("nothing posted", mismatch.emailEdit.isEnabled());
	}

	private GLibLoginActivity login(String name, String password) {
		GLibLoginActivity screen = Robolectric.buildActivity(GLibLoginActivity.class).setup().get();
		screen.nameEdit.setText(name);
		screen.passwordEdit.setText(password);
		screen.loginButton.performClick();
		return screen;
	}

	@Test
	public void logsIn() throws Exception {
		// Creates the account through the register screen, then blanks the nick so the later check
		// proves that login itself set it.
		register("cat@race.com", "Cat", "secret", "secret");
		await(() -> "Cat".equals(SessionStore.getInstance().get("nick")));
		SessionStore.getInstance().put("nick", "");

		GLibLoginActivity wrong = login("cat@race.com", "wrong");
		// The login button stays disabled until the failed reply comes back, and its label is then
		// restored from the resource.
		assertFalse(wrong.loginButton.isEnabled());
		await(() -> wrong.loginButton.isEnabled());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(wrong.getString(R.string.glib_sns_login_lb_sure), wrong.loginButton.getText().toString());
		assertTrue(wrong.registerButton.isEnabled() && wrong.cancelButton.isEnabled());

		GLibLoginActivity right = login("cat@race.com", "secret");
		await(right::isFinishing);
		assertEquals("Cat", SessionStore.getInstance().get("nick"));

		// A malformed name and an empty password are both rejected locally, so their toasts are
		// checked with no await.
		login("not-an-email", "secret");
		assertEquals("用户名格式错误，请返回检查。", ShadowToast.getTextOfLatestToast());
		GLibLoginActivity empty = login("cat@race.com", "");
		assertEquals("用户名或密码 不能为空。", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.loginButton.isEnabled());

		// The register button opens the register screen and finishes the login screen.
		empty.registerButton.performClick();
		assertEquals(GLibRegisterActivity.class.getName(),
				shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
		assertTrue(empty.isFinishing());
	}

	@Test
	public void pagesTheRanking() throws Exception {
		// Player pi scores i*100, so the top row is p25 with 2500, and 25 rows at 10 a page give 3
		// pages of 10, 10 and 5.
		for (int i = 1; i <= 25; i++) {
			server.score("p" + i, i * 100);
		}
		GLibTopActivity top = Robolectric.buildActivity(GLibTopActivity.class).setup().get();
		await(() -> top.pageCount == 3);
		assertEquals(10, top.rankList.size());
		assertEquals("p25", top.rankList.get(0).get("ItemName"));
		assertEquals("2500", top.rankList.get(0).get("ItemValue"));
		assertFalse("first page", top.prevButton.isEnabled());
		assertTrue(top.nextButton.isEnabled());

		// Both clicks happen before any waiting. The wait ends on the third page, where the first
		// ItemID is 21 and next is disabled.
		top.nextButton.performClick();
		top.nextButton.performClick();
		await(() -> top.nextButton.isEnabled() == false && "21".equals(top.rankList.get(0).get("ItemID")));
		assertEquals(5, top.rankList.size());
		assertTrue(top.prevButton.isEnabled());
		ListView list = (ListView) top.findViewById(R.id.glib_sns_top_list);
		// The adapter count matching rankList shows the list view follows the loaded page.
		assertEquals(5, list.getAdapter().getCount());

		top.prevButton.performClick();
		// Back on page 2 the first row is rank 11; with scores descending, rank r holds p(26-r),
		// so it is p15.
		await(() -> "11".equals(top.rankList.get(0).get("ItemID")));
		assertTrue(top.prevButton.isEnabled() && top.nextButton.isEnabled());
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.glib_sns_top_ItemName);
		assertEquals("p15", name.getText().toString());
	}
}
