/*
 * Loads calllog rows of type 3 for the list fragment. It registers the cursor on CONTENT_URI,
 * which CallActionManager notifies on every write that changes rows, so the list reloads after
 * such a write.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.content.Context;
import android.database.Cursor;

import com.elvalio.itelmobiledialer.customview.SimpleCursorLoader;
import com.elvalio.itelmobiledialer.database.CallActionManager;

// Call-through (access number) calls, newest first, one page more on each load
final class CallLogListCursorLoader extends SimpleCursorLoader {
	final CallLogListFragment fragment;

	CallLogListCursorLoader(CallLogListFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public final Cursor loadInBackground() {
		// The limit grows with refreshCount: with pageSize 20 and refreshCount 3, the newest 60
		// calls are loaded.
		Cursor cursor = CallActionManager.getInstance(getContext())
				.getCallLogs(fragment.refreshCount * fragment.pageSize, 3);
		registerObserver(cursor, CallActionManager.CONTENT_URI);
		return cursor;
	}
}
