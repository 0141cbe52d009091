/*
 * A long press enters selection mode once. It returns false so the press is not consumed and the
 * row's context menu still opens.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.view.View;

final class CallThroughItemLongClickListener implements View.OnLongClickListener {
	final CallThroughCursorAdapter adapter;

	CallThroughItemLongClickListener(CallThroughCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onLongClick(View v) {
		if (!adapter.fragment.selectionMode) {
			adapter.fragment.enterSelectionMode();
		}
		return false;
	}
}
