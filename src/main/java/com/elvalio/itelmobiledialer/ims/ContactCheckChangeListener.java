/*
 * Keeps the adapter's set of selected numbers in step with the check box of one row, whose number
 * is fixed when the listener is built.
 */
package com.elvalio.itelmobiledialer.ims;

import android.widget.CompoundButton;

final class ContactCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ImsContactCursorAdapter adapter;
	private final String number;

	ContactCheckChangeListener(ImsContactCursorAdapter adapter, String number) {
		this.adapter = adapter;
		this.number = number;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		// The number is always removed first, so a repeated checked event still leaves it listed
		// only once.
		adapter.selectedNumbers.remove(number);
		if (checked) {
			adapter.selectedNumbers.add(number);
		}
	}
}
