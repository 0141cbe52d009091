/*
 * Handles the list fragment's select-all box: it fills or empties selectedIds from the fragment's
 * whole cursor, then redraws the rows so their boxes match.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.view.View;
import android.widget.CheckBox;

final class CallLogListSelectAllListener implements View.OnClickListener {
	final CallLogListFragment fragment;

	CallLogListSelectAllListener(CallLogListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		CallLogSelectAllListener.selectAll(fragment.selectedIds, fragment.cursor, ((CheckBox) v).isChecked());
		fragment.adapter.notifyDataSetChanged();
	}
}
