/*
 * Keeps the access-number list's selection in step with its row check boxes through the same
 * select rule the history list uses. The row holder supplies the call id, and the change goes to
 * the fragment's selectedIds and selectAllCheckBox.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.widget.CompoundButton;

final class CallLogItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final CallLogCursorAdapter adapter;

	CallLogItemCheckedListener(CallLogCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onCheckedChanged(CompoundButton box, boolean checked) {
		CallLogItemCheckListener.select(adapter.fragment.selectedIds,
				((CallLogItemHolder) CallLogItemCheckListener.holderOf(box)).id, checked,
				adapter.fragment.selectAllCheckBox);
	}
}
