/*
 * Loads the store's contacts off the main thread and registers an observer on the store's content
 * URI, so a change there can make the loader deliver fresh data.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;

import com.elvalio.itelmobiledialer.customview.SimpleCursorLoader;
import com.elvalio.itelmobiledialer.database.CallActionManager;

final class ImsContactsLoader extends SimpleCursorLoader {

	ImsContactsLoader(Context context) {
		super(context);
	}

	@Override
	public final Cursor loadInBackground() {
		Cursor cursor = CallActionManager.getInstance(getContext()).getContacts();
		// Calling getCount makes the cursor run its query here on the background thread rather
		// than later on the UI thread.
		cursor.getCount();
		registerObserver(cursor, CallActionManager.CONTENT_URI);
		return cursor;
	}
}
