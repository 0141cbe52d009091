/*
 * A Runnable posted by CallThroughCursorAdapter that fills one row's name and number text, asking
 * ContactLookup only when nameCache lacks the number. When the name is null or empty, the number
 * goes in the name slot and the unknown label goes below it.
 */
package com.elvalio.itelmobiledialer.calllog;

import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

final class ContactNameLoader implements Runnable {

	final CallThroughCursorAdapter adapter;
	private final CallThroughItemHolder holder;
	private final String number;

	ContactNameLoader(CallThroughCursorAdapter adapter, String number, CallThroughItemHolder holder) {
		this.adapter = adapter;
		this.number = number;
		this.holder = holder;
	}

	@Override
	public final void run() {
		String name = "";
		if (!adapter.nameCache.containsKey(number)) {
			name = ContactLookup.getContactName(adapter.fragment.getActivity(), number);
			adapter.nameCache.put(number, name);
		} else {
			name = (String) adapter.nameCache.get(number);
		}

		if (name == null || name.equals(""))  {
			holder.nameText.setText(number);
			holder.numberText.setText(adapter.fragment.getString(R.string.unknown));
		} else {
			holder.nameText.setText(name);
			holder.numberText.setText(number);
		}
	}
}
