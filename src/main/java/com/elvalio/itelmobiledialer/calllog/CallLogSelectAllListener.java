/*
 * Handles the history fragment's select-all box, and holds the shared selectAll that the other
 * select-all listeners call.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

final class CallLogSelectAllListener implements View.OnClickListener {
	final CallLogFragment fragment;

	CallLogSelectAllListener(CallLogFragment fragment) {
		this.fragment = fragment;
	}

	// Checks every row of the cursor, or none
	static void selectAll(ArrayList selectedIds, Cursor cursor, boolean checked) {
		selectedIds.clear();
		// Unchecking leaves the list empty. Checking adds each row's _id from the cursor, so calls
		// outside the loaded page are not selected, and an empty cursor selects nothing.
		if (checked && cursor.moveToFirst()) {
			do {
				selectedIds.add(cursor.getLong(cursor.getColumnIndex("_id")));
			} while (cursor.moveToNext());
		}
	}

	@Override
	public final void onClick(View v) {
		selectAll(fragment.selectedIds, fragment.cursor, ((CheckBox) v).isChecked());
		fragment.adapter.notifyDataSetChanged();
	}
}
