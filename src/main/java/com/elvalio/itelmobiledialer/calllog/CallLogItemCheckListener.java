package com.elvalio.itelmobiledialer.calllog;

import android.view.View;
import android.widget.CheckBox;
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

	// A checked row unchecked by the user is no longer "all": its page's select-all box goes off
	static void select(ArrayList selectedIds, long id, boolean checked, CheckBox selectAllBox) {
		if (!checked) {
			if (selectedIds.remove(Long.valueOf(id))) {
				selectAllBox.setChecked(false);
			}
		} else if (!selectedIds.contains(id)) {
			selectedIds.add(id);
		}
	}

	@Override
	public final void onCheckedChanged(CompoundButton box, boolean checked) {
		select(adapter.fragment.selectedIds, ((CallLogViewHolder) holderOf(box)).id, checked,
				adapter.fragment.selectAllBox);
	}
}
