/*
 * Loads the tournament's ranking or winners into one shared TournamentListView. showRankList and
 * showWinners reset the shared paging state and both adapters, bind the list, and request a page
 * asynchronously. onAsyncHttpJsonTaskFinished then appends the page's rows and sets
 * stillCheckRankList by whether the page was full. It also refreshes the matching adapter and
 * stores that adapter's row count in the view. ranklistpage and stillCheckRankList are shared by
 * both lists.
 */
package com.raldador.lib.opevents.tournament;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldador.lib.opevents.AsyncHttpJsonTask;
import com.raldador.lib.opevents.LibOpEventsBase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The tournament event's lists: the ranking and the winners, a page at a time from the event
 * server (libopevent_tournament_url) into a TournamentListView, until a page comes back short.
 * A page's reply is {"list":[{"rank","nick","score"}...]} for the ranking and
 * {"list":[{"nick","prizeName"}...]} for the winners.
 */
public class LibTournament extends LibOpEventsBase {
	/**
	 * Rows asked for per page, and the count below which a page is taken as the last.
	 */
	static final int PAGE_SIZE = 10;
	private static final int TASK_RANK_LIST = 5;
	private static final int TASK_WINNERS = 3;

	private String serverUrl = "";
	private TournamentListView listView;
	boolean stillCheckRankList = true;
	int ranklistpage = 1;
	final RecordListAdapter recordAdapter = new RecordListAdapter();
	final WinnerListAdapter winnerAdapter = new WinnerListAdapter();

	@Override
	public void init(Activity activity) {
		super.init(activity);
		// A zero from findRes is taken as a missing resource, leaving serverUrl empty.
		if (findRes("string", "libopevent_tournament_url") != 0) {
			serverUrl = activity.getString(findRes("string", "libopevent_tournament_url"));
		}
	}

	/** Shows the ranking in the list from its first page. */
	public void showRankList(TournamentListView list) {
		start(list);
		list.recordlistinit(this, recordAdapter);
		httpsilenceRequestCheckRankList();
	}

	/** Shows the winners in the list from their first page. */
	public void showWinners(TournamentListView list) {
		start(list);
		list.winnerlistinit(this, winnerAdapter);
		httpsilenceRequestRecords();
	}

	/**
	 * Clearing both adapters and going back to page 1 keeps a list from showing rows or a page
	 * number left by the other list.
	 */
	private void start(TournamentListView list) {
		listView = list;
		ranklistpage = 1;
		stillCheckRankList = true;
		recordAdapter.rows.clear();
		winnerAdapter.rows.clear();
	}

	void httpsilenceRequestCheckRankList() {
		new AsyncHttpJsonTask(this, true).startGet(TASK_RANK_LIST, serverUrl, "info="
				+ ServerProtocols.jstrRequestCheckRankList(getRegionId(), getUserId(), ranklistpage, PAGE_SIZE, 0));
	}

	void httpsilenceRequestRecords() {
		new AsyncHttpJsonTask(this, true).startGet(TASK_WINNERS, serverUrl,
				"info=" + ServerProtocols.jstrRequestWinners(getRegionId(), getUserId(), ranklistpage));
	}

	@Override
	public void onAsyncHttpJsonTaskFinished(int taskno, String jsonReturn) {
		// A null reply stops paging and leaves the adapters and itemsLastIndex unchanged.
		if (jsonReturn == null) {
			stillCheckRankList = false;
			return;
		}
		try {
			JSONArray page = new JSONObject(jsonReturn).getJSONArray("list");
			for (int i = 0; i < page.length(); i++) {
				JSONObject row = page.getJSONObject(i);
				if (taskno == TASK_RANK_LIST) {
					recordAdapter.rows.add(new String[] { String.valueOf(row.getInt("rank")), row.getString("nick"),
							String.valueOf(row.getLong("score")) });
				} else {
					winnerAdapter.rows.add(new String[] { row.getString("nick"), row.getString("prizeName") });
				}
			}
			// Only a full page may have more after it; for example, 7 rows means the list has
			// ended.
			stillCheckRankList = page.length() >= PAGE_SIZE;
		} catch (Exception e) {
			// A malformed row stops paging, but rows added before it stay and are still shown
			// below.
			stillCheckRankList = false;
		}
		// Any task number other than the ranking's counts as winners, as in the loop above.
		BaseAdapter adapter = taskno == TASK_RANK_LIST ? recordAdapter : winnerAdapter;
		adapter.notifyDataSetChanged();
		// Holds the total across pages, for example 20 after two full pages.
		listView.itemsLastIndex = adapter.getCount();
	}

	@Override
	public void onAsyncHttpImageSavedTaskFinished(int taskno, boolean success) {
	}

	@Override
	public void onAsyncHttpImageTaskFinished(int taskno, Bitmap bmp) {
	}

	/** Rows of text shown in a row layout's text views, in order. */
	abstract class RowAdapter extends BaseAdapter {
		final List<String[]> rows = new ArrayList<String[]>();

		abstract String layout();

		abstract String[] ids();

		public int getCount() {
			return rows.size();
		}

		public Object getItem(int position) {
			return rows.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates layout() by name only when no view is passed in to reuse. Each row's array
		 * needs at least as many strings as ids() has names, since string i goes to view i.
		 */
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = activity.getLayoutInflater().inflate(findRes("layout", layout()), parent, false);
			}
			String[] ids = ids();
			for (int i = 0; i < ids.length; i++) {
				((TextView) view.findViewById(findRes("id", ids[i]))).setText(rows.get(position)[i]);
			}
			return view;
		}
	}

	/** The ranking: place, nickname and score. */
	public class RecordListAdapter extends RowAdapter {
		String layout() {
			return "libclgrc_ranking_record_item";
		}

		String[] ids() {
			// Place, nickname and score go to these three views, in this order.
			return new String[] { "libfortunewheel_prize_record_dateee121", "libfortunewheel_prize_record_name",
					"libfortunewheel_prize_record_date" };
		}
	}

	/** The winners: nickname and prize. */
	public class WinnerListAdapter extends RowAdapter {
		String layout() {
			return "libfortunewheel_prize_record_item";
		}

		String[] ids() {
			// The nickname goes to the name view and the prize to the date view.
			return new String[] { "libfortunewheel_prize_record_name", "libfortunewheel_prize_record_date" };
		}
	}
}
