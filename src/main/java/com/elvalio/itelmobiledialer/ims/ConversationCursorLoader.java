/*
 * Loads the conversation list cursor for ImsHistoryFragment on a background thread, either
 * filtered by the fragment's search keyword or unfiltered, and registers it for change
 * notifications.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.elvalio.itelmobiledialer.database.CallActionManager;

final class ConversationCursorLoader extends com.elvalio.itelmobiledialer.customview.SimpleCursorLoader {
	final ImsHistoryFragment fragment;

	 ConversationCursorLoader(ImsHistoryFragment imshistoryfragment, Context context) {
		super(context);
		fragment = imshistoryfragment;
		// Copies the search field text into the fragment's searchKeyword when the loader is built,
		// so the query uses what is on screen; an empty field gives an empty keyword, which
		// loadInBackground treats as no filter.
		if (fragment.searchText != null) {
			fragment.searchKeyword = fragment.searchText.getText().toString();
		}
	}

	@Override
	public final Cursor loadInBackground()
	{
		Cursor cursor = null;
		try {
			if ((fragment.searchKeyword != null) && (!fragment.searchKeyword.equals(""))) {
				cursor = CallActionManager.getInstance(fragment.getActivity()).searchConversations(fragment.searchKeyword);
			}
			else {
				cursor = CallActionManager.getInstance(fragment.getActivity()).getConversations();
			}
		}
		catch (SQLException sqlexception) {
			sqlexception.printStackTrace();
		}
		// A failed query leaves cursor null, and it is returned without registering an observer.
		if (cursor != null) {
			registerObserver(cursor, CallActionManager.notificationUri);
		}
		return cursor;
	}
}
