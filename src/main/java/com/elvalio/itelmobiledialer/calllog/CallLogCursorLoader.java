package com.elvalio.itelmobiledialer.calllog;

import android.content.Context;
import android.database.Cursor;

import com.elvalio.itelmobiledialer.customview.SimpleCursorLoader;
import com.elvalio.itelmobiledialer.database.CallActionManager;

// All calls, newest first, one page more on each load
final class CallLogCursorLoader extends SimpleCursorLoader {
	final CallLogFragment fragment;

	CallLogCursorLoader(CallLogFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public final Cursor loadInBackground() {
		Cursor cursor = CallActionManager.getInstance(getContext())
				.getCallLogs(fragment.loadCount * fragment.pageSize);
		registerObserver(cursor, CallActionManager.CONTENT_URI);
		return cursor;
	}
}
