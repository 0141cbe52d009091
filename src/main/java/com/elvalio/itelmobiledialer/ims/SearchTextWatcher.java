/*
 * After every edit, passes the search field's whole text to the history fragment; the other two
 * callbacks are empty, so only finished edits drive the search.
 */
package com.elvalio.itelmobiledialer.ims;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final ImsHistoryFragment fragment;

	SearchTextWatcher(ImsHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		fragment.onSearchTextChanged(s.toString());
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
