package com.elvalio.itelmobiledialer.ims;

import android.view.View;

// a tap on a person's row checks or unchecks them
final class ContactRowClickListener implements View.OnClickListener {
	final ImsContactCursorAdapter adapter;
	private final ContactRowHolder holder;

	ContactRowClickListener(ImsContactCursorAdapter adapter, ContactRowHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		holder.checkBox.toggle();
	}
}
