/*
 * Runnable that fills a row's name and number lines, looking up the contact name by phone number
 * once and then reusing the owning adapter's nameCache.
 */
package com.elvalio.itelmobiledialer.calllog;

import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

final class CallLogNameTask implements Runnable {
	final CallLogCursorAdapter owner;
	private final String number;
	private final CallLogItemHolder holder;

	CallLogNameTask(CallLogCursorAdapter callLogCursorAdapter, String number,
			CallLogItemHolder view) {
		this.owner = callLogCursorAdapter;
		this.number = number;
		this.holder=view;
	
	}

	@Override
	public final void run() {
		String name = "";
		// containsKey lets a stored null or empty name skip repeated lookups.
		if (!owner.nameCache.containsKey(number)) {
			name = ContactLookup.getContactName(owner.fragment.getActivity(), number);
			owner.nameCache.put(number, name);
		} else {
			name = (String) owner.nameCache.get(number);
		}
		// Without a name, the number moves to the name line and the number line shows the unknown
		// string.
		if (name == null || name.equals("")) {
			holder.nameText.setText(number);
			holder.numberText.setText(owner.fragment
					.getString(R.string.unknown));
		} else {
			holder.nameText.setText(name);
			holder.numberText.setText(number);
		}
	
	}
}
