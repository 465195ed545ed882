/*
 * Checks that TournamentListView pages the ranking list from a local EventServer. The list shows
 * ten rows first and ten more each time it is scrolled to its end and left idle, then stops after
 * the last partial page. The test reads package fields of the list and of LibTournament directly
 * and polls with the same await loop the fortune-wheel test uses.
 */
package com.raldador.lib.opevents.tournament;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.TextView;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import server.EventServer;

@RunWith(RobolectricTestRunner.class)
public class TournamentListViewTest {

	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** The list scrolled so that its last row shows, then left to rest. */
	static void scrollToEnd(TournamentListView list) {
		// itemsLastIndex serves as the row count. onScroll is told that the last five rows are
		// visible, for example rows 5 to 9 of 10.
		int count = list.itemsLastIndex;
		list.onScroll(list, Math.max(0, count - 5), 5, count);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void loadsTheNextPageAtTheEndUntilTheLast() throws Exception {
		EventServer server = new EventServer("YOUR_DES_KEY", "http://127.0.0.1:18396", 1);
		for (int i = 1; i <= 25; i++) {
			// Gives 25 players with scores 1001 to 1025.
			server.addRank("p" + i, 1000 + i); // the server ranks them, highest first
		}
		server.start("http://127.0.0.1:18396/tournament");
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			int layout = activity.getResources().getIdentifier("libclgrc_rankingpage", "layout", activity.getPackageName());
			TournamentListView list = (TournamentListView) activity.getLayoutInflater().inflate(layout, null);
			LibTournament tournament = new LibTournament();
			tournament.init(activity);
			tournament.showRankList(list);
			// The first page holds 10 rows, and the tournament still expects more.
			await(() -> list.itemsLastIndex == 10);
			assertTrue(tournament.stillCheckRankList);
			scrollToEnd(list);
			await(() -> list.itemsLastIndex == 20);
			scrollToEnd(list);
			await(() -> list.itemsLastIndex == 25);
			assertFalse("no more pages", tournament.stillCheckRankList);
			// Three pages were fetched: 10 + 10 + 5.
			assertEquals(3, tournament.ranklistpage);
			// One more scroll at the end must fetch nothing: the page stays 3 and the count stays
			// 25.
			scrollToEnd(list);
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			assertEquals(3, tournament.ranklistpage);
			assertEquals(25, list.getAdapter().getCount());
			int name = activity.getResources().getIdentifier("libfortunewheel_prize_record_name", "id", activity.getPackageName());
			TextView row = (TextView) list.getAdapter().getView(24, null, list).findViewById(name);
			// The last row, index 24, is p1, the lowest score at 1001.
			assertEquals("p1", row.getText().toString());
		} finally {
			server.stop();
		}
	}
}
