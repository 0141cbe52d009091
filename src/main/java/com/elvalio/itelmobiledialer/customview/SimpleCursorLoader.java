package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

// A cursor loader for queries that do not go through a content provider: subclasses run their query in
// loadInBackground() and hand the cursor to registerObserver(), so a change notified on the uri reloads it.
public abstract class SimpleCursorLoader extends AsyncTaskLoader<Cursor> {

	private final ForceLoadContentObserver observer = new ForceLoadContentObserver();
	private Cursor cursor;

	public SimpleCursorLoader(Context context) {
		super(context);
	}

	public void registerObserver(Cursor cursor, Uri uri) {
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		cursor.registerContentObserver(observer);
	}

	@Override
	public void deliverResult(Cursor data) {
		if (isReset()) {
			if (data != null) {
				data.close();
			}
			return;
		}
		Cursor old = cursor;
		cursor = data;
		if (isStarted()) {
			super.deliverResult(data);
		}
		if (old != null && old != data && !old.isClosed()) {
			old.close();
		}
	}

	@Override
	protected void onStartLoading() {
		if (cursor != null) {
			deliverResult(cursor);
		}
		if (takeContentChanged() || cursor == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	public void onCanceled(Cursor data) {
		if (data != null && !data.isClosed()) {
			data.close();
		}
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		cursor = null;
	}
}
