package com.elvalio.itelmobiledialer.calllog;

import android.view.View;

// A long press on a row enters selection mode; the row's context menu still follows
final class CallLogItemLongClickListener implements View.OnLongClickListener {
	private CallLogFragment historyFragment;
	private CallLogListFragment listFragment;

	CallLogItemLongClickListener(CallLogAdapter adapter) {
		this.historyFragment = adapter.fragment;
	}

	CallLogItemLongClickListener(CallLogCursorAdapter adapter) {
		this.listFragment = adapter.fragment;
	}

	@Override
	public final boolean onLongClick(View v) {
		if (historyFragment != null && !historyFragment.selectionMode) {
			historyFragment.enterSelectionMode();
		} else if (listFragment != null && !listFragment.editMode) {
			listFragment.toggleEditMode();
		}
		return false;
	}
}
