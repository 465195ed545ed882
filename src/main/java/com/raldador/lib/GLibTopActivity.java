/*
 * Shows a ranking from the glib_sns_url server, a page of ten rows at a time. Each page is
 * requested as JSON through a four-slot HttpSender. On the sender's thread the reply is parsed and
 * passed to TopRankHandler as message 4, or as empty message 1 when it doesn't parse as JSON.
 * rankAdapter maps each HashMap in rankList by the keys ItemID, ItemName and ItemValue to the id,
 * name and score views.
 */
package com.raldador.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.raldador.lib.net.GLibHttpCallback;
import com.raldador.lib.net.HttpSender;
import com.raldador.lib.util.CommUtils;
import com.raldador.racercop.a4399.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The ranking, a page at a time from the account server; TopRankHandler shows each page.
 */
public class GLibTopActivity extends Activity {
	List<HashMap<String, String>> rankList = new ArrayList<HashMap<String, String>>();
	SimpleAdapter rankAdapter;
	int pageSize = 10;
	int pageCount = 0;
	int currentPage = 1;
	Handler handler;
	Button prevButton;
	Button nextButton;
	/**
	 * Its worker thread lives until onDestroy calls shutdown, which ends it at its next take.
	 */
	private final HttpSender sender = new HttpSender(4);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glib_sns_top);
		handler = new TopRankHandler(this);
		((TextView) findViewById(R.id.glib_sns_top_title)).setText("排行榜");
		rankAdapter = new SimpleAdapter(this, rankList, R.layout.glib_sns_top_item,
				new String[] { "ItemID", "ItemName", "ItemValue" },
				new int[] { R.id.glib_sns_top_ItemId, R.id.glib_sns_top_ItemName, R.id.glib_sns_top_ItemScore });
		((ListView) findViewById(R.id.glib_sns_top_list)).setAdapter(rankAdapter);
		prevButton = (Button) findViewById(R.id.glib_sns_top_btn_prepage);
		nextButton = (Button) findViewById(R.id.glib_sns_top_btn_nextpage);
		prevButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPage(currentPage - 1);
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showPage(currentPage + 1);
			}
		});
		showPage(1);
	}

	@Override
	protected void onDestroy() {
		sender.shutdown();
		super.onDestroy();
	}

	/**
	 * currentPage is set before any reply arrives, so it tracks the page last asked for, not the
	 * page last shown.
	 */
	private void showPage(int page) {
		currentPage = page;
		// Both buttons are disabled before the request is queued, so further clicks can't queue
		// more page requests meanwhile.
		prevButton.setEnabled(false);
		nextButton.setEnabled(false);
		String body;
		try {
			// For example, page 2 sends action "top", page 2 and size 10.
			body = new JSONObject().put("action", "top").put("page", page).put("size", pageSize).toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		sender.send(getString(CommUtils.getResString(getPackageName(), "glib_sns_url")), body, new GLibHttpCallback() {
			public void onResponse(int status, String reply) {
				try {
					handler.obtainMessage(4, new JSONObject(reply)).sendToTarget();
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
				}
			}
		}, false);
	}
}
