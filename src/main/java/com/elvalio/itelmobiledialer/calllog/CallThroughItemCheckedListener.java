/*
 * Sends each row box change to the shared select rule, using the holder's call id and the
 * fragment's selectedIds and selectAllBox. Unchecking a selected row also clears the select-all
 * box.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.widget.CompoundButton;

final class CallThroughItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final CallThroughCursorAdapter adapter;

	CallThroughItemCheckedListener(CallThroughCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onCheckedChanged(CompoundButton box, boolean checked) {
		CallLogItemCheckListener.select(adapter.fragment.selectedIds,
				((CallLogItemHolder) CallLogItemCheckListener.holderOf(box)).id, checked,
				adapter.fragment.selectAllBox);
	}
}
