package com.elvalio.itelmobiledialer.calllog;

import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;

final class CallLogItemCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CallLogAdapter adapter;

	CallLogItemCheckListener(CallLogAdapter adapter) {
		this.adapter = adapter;
	}

	// The row (the check box's grandparent) holds its view holder as tag
	static Object holderOf(CompoundButton box) {
		return ((View) box.getParent().getParent()).getTag();
	}

	static void select(ArrayList selectedIds, long id, boolean checked) {
		if (!checked) {
			selectedIds.remove(Long.valueOf(id));
		} else if (!selectedIds.contains(id)) {
			selectedIds.add(id);
		}
	}

	@Override
	public final void onCheckedChanged(CompoundButton box, boolean checked) {
		select(adapter.fragment.selectedIds, ((CallLogViewHolder) holderOf(box)).id, checked);
	}
}
