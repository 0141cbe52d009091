/*
 * The constructor used sets exactly one of historyFragment and listFragment, and onClick picks its
 * branch by testing historyFragment for null.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.view.View;
import android.widget.CheckBox;

// A tap on a row of the history list or of the access-number list
final class CallLogItemClickListener implements View.OnClickListener {
	private CallLogFragment historyFragment;
	private CallLogListFragment listFragment;
	private final String number;
	private final CheckBox selectBox;

	CallLogItemClickListener(CallLogAdapter adapter, String number, CallLogViewHolder holder) {
		this.historyFragment = adapter.fragment;
		this.number = number;
		this.selectBox = holder.selectBox;
	}

	CallLogItemClickListener(CallLogCursorAdapter adapter, String number, CallLogItemHolder holder) {
		this.listFragment = adapter.fragment;
		this.number = number;
		this.selectBox = holder.selectCheckBox;
	}

	@Override
	public final void onClick(View v) {
		// In selection or edit mode, a tap toggles the row's box, and the row's check listener
		// turns that into a change of selectedIds. Otherwise, the tap opens the number or calls
		// it.
		if (historyFragment != null ? historyFragment.selectionMode : listFragment.editMode) {
			selectBox.toggle();
		} else if (historyFragment != null) {
			CallLogFragment.forwardToRootActivity(historyFragment, number);
		} else {
			listFragment.callNumber(number);
		}
	}
}
