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
	}

	@Override
	public final Cursor loadInBackground()
	{
		try {
			if (fragment.searchText != null) {
				fragment.searchKeyword = fragment.searchText.getText().toString();
			}
			if ((fragment.searchKeyword != null) && (!fragment.searchKeyword.equals(""))) {
				fragment.cursor = CallActionManager.getInstance(fragment.getActivity()).searchConversations(fragment.searchKeyword);
			}
			else {
				fragment.cursor = CallActionManager.getInstance(fragment.getActivity()).getConversations();
			}
		}
		catch (SQLException sqlexception) {
			sqlexception.printStackTrace();
		}
		if (fragment.cursor != null) {
			fragment.count = fragment.cursor.getCount();
			registerObserver(fragment.cursor, CallActionManager.notificationUri);
		}
		return fragment.cursor;
	}
}
