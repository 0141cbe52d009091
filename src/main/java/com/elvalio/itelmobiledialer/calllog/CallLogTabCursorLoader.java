/*
 * Loads call types 0, 1 and 2 for the tab fragment, and registers on CONTENT_URI so that writes
 * which change rows reload the tab.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.content.Context;
import android.database.Cursor;

import com.elvalio.itelmobiledialer.customview.SimpleCursorLoader;
import com.elvalio.itelmobiledialer.database.CallActionManager;

// VoIP calls (outgoing, incoming, missed), newest first, one page more on each load
final class CallLogTabCursorLoader extends SimpleCursorLoader {
	final CallLogTabFragment fragment;

	CallLogTabCursorLoader(CallLogTabFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public final Cursor loadInBackground() {
		// The limit is loadCount * pageSize: with loadCount 2 and pageSize 25, the newest 50 calls
		// are loaded.
		Cursor cursor = CallActionManager.getInstance(getContext())
				.getCallLogs(fragment.loadCount * fragment.pageSize, 0, 1, 2);
		registerObserver(cursor, CallActionManager.CONTENT_URI);
		return cursor;
	}
}
