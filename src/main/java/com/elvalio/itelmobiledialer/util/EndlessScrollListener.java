package com.elvalio.itelmobiledialer.util;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

// When the list is scrolled to a last row it has not reached before, its rows are bound afresh
public class EndlessScrollListener implements AbsListView.OnScrollListener {
	private final BaseAdapter adapter;
	private int reachedTotal;

	public EndlessScrollListener(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != reachedTotal) {
			reachedTotal = totalItemCount;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
