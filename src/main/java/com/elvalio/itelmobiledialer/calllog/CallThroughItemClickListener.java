/*
 * A tap on a row toggles its box while the fragment is in selection mode; otherwise, it forwards
 * the row's number to the root activity.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.view.View;

final class CallThroughItemClickListener implements View.OnClickListener {
	final CallThroughCursorAdapter adapter;
	private final String number;
	private final CallThroughItemHolder holder;

	CallThroughItemClickListener(CallThroughCursorAdapter adapter, String number, CallThroughItemHolder holder) {
		this.adapter = adapter;
		this.number = number;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.fragment.selectionMode) {
			holder.selectCheckBox.toggle();
		} else {
			CallLogTabFragment.forwardToRootActivity(adapter.fragment, number);
		}
	}
}
