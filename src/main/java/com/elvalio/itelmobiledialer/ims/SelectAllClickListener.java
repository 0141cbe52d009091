/*
 * Rebuilds the fragment's selected numbers from the adapter's current cursor, then redraws the
 * list so each row's check follows the set.
 */
package com.elvalio.itelmobiledialer.ims;

import android.database.Cursor;
import android.view.View;

// "select all" checks every listed conversation, unchecking it clears the selection
final class SelectAllClickListener implements View.OnClickListener {
	final ImsHistoryFragment fragment;

	SelectAllClickListener(ImsHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Clearing first means unchecking leaves nothing selected and checking rebuilds the set
		// from scratch.
		fragment.selectedNumbers.clear();
		Cursor cursor = fragment.adapter.getCursor();
		if (fragment.selectAllCheckBox.isChecked()) {
			// Walks every cursor row from the first, reading the "number" column by name.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				fragment.selectedNumbers.add(cursor.getString(cursor.getColumnIndex("number")));
			}
		}
		fragment.adapter.notifyDataSetChanged();
	}
}
