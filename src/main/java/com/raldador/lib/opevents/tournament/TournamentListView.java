/*
 * A ListView that is its own scroll listener and asks LibTournament for the next page when
 * scrolling stops with the last row in view. One of the two init methods must run before the user
 * reaches the end of the list. They bind the LibTournament instance, the adapter, and the item
 * count that the end-of-list test compares against.
 */
package com.raldador.lib.opevents.tournament;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;

public class TournamentListView extends ListView implements AbsListView.OnScrollListener {
	LibTournament libtournament;
	private int visibleLastIndex = 0; // 最后的可视项索引  
	/**
	 * Holds the adapter's item count as set by the init methods, not an index.
	 * onScrollStateChanged subtracts one from it.
	 */
	public int itemsLastIndex = 0;    // 数据集最后一项的索引  
	private int visibleItemCount; 
	public LibTournament.RecordListAdapter recordlistadapter;
	public LibTournament.WinnerListAdapter winnerlistadapter;
	/**
	 * Selects which request a page load issues. Only winnerlistinit sets it to false, and
	 * recordlistinit never sets it back to true.
	 */
	public boolean isRecordlist = true;

	
	public TournamentListView(Context context) {
		super(context);
		this.setOnScrollListener(this);  
	}

	public TournamentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnScrollListener(this); 
	}

	public TournamentListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs);
		this.setOnScrollListener(this); 
	}

	@Override  
	public void onScroll(AbsListView view, int firstVisibleItem,  
			int visibleItemCount, int totalItemCount) {  
		this.visibleItemCount = visibleItemCount;  
		// For example, first visible row 12 with 8 rows visible gives 19.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1; 
	}
	
	@Override  
	public void onScrollStateChanged(AbsListView view, int scrollState) {  
		int itemsLastIndex = this.itemsLastIndex -1; // 数据集最后一项的索引   
		// With 20 items the local value is 19, so loading starts only when scrolling goes idle
		// with row 19 visible. Each such idle stop at the end advances ranklistpage and sends
		// another request, as long as stillCheckRankList is true.
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemsLastIndex) { 
			Log.i("LOADMORE", "loading...");
			if(libtournament.stillCheckRankList==false)
				return;
			libtournament.ranklistpage++;
			if(isRecordlist==true)
				libtournament.httpsilenceRequestCheckRankList();
			else
				libtournament.httpsilenceRequestRecords();
		}  
	} 
	
	public void recordlistinit(LibTournament lv,LibTournament.RecordListAdapter adapter){
		libtournament = lv;
		recordlistadapter=adapter;
		itemsLastIndex = recordlistadapter.getCount();
		this.setAdapter(adapter);
	}
	
	public void winnerlistinit(LibTournament lv,LibTournament.WinnerListAdapter adapter){
		this.isRecordlist=false;
		libtournament = lv;
		winnerlistadapter=adapter;
		itemsLastIndex = winnerlistadapter.getCount();
		this.setAdapter(adapter);
	}
}
