/*
 * Handles the tab fragment's select-all box through the shared selectAll, then redraws the rows so
 * their boxes match selectedIds.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.view.View;
import android.widget.CheckBox;

final class CallLogTabSelectAllListener implements View.OnClickListener {
	final CallLogTabFragment fragment;

	CallLogTabSelectAllListener(CallLogTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		CallLogSelectAllListener.selectAll(fragment.selectedIds, fragment.cursor, ((CheckBox) v).isChecked());
		fragment.adapter.notifyDataSetChanged();
	}
}
