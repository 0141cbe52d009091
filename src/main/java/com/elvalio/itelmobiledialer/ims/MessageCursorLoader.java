/*
 * Loads a chat's messages for SendMessageActivity in the background, querying by group id for
 * group chats and by number otherwise. It asks for currentPage times 50 rows, so page 3 requests
 * 150.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.elvalio.itelmobiledialer.database.CallActionManager;

final class MessageCursorLoader extends com.elvalio.itelmobiledialer.customview.SimpleCursorLoader {

	final SendMessageActivity activity;

	MessageCursorLoader(SendMessageActivity sendmessageactivity, Context context) {
		super(context);
		activity = sendmessageactivity;
	}

	@Override
	public final Cursor loadInBackground()
	{
		Cursor cursor = null;
		try {
			// what the chat shows has been read
			activity.db.markMessagesSeen(activity.isGroupChat ? activity.groupId : activity.number);
			// A group chat with a null group id falls back to querying by number.
			if (activity.isGroupChat && (activity.groupId != null)) {
				cursor = activity.db.getGroupMessages(activity.groupId, activity.currentPage * 50);
			}
			else {
				cursor = activity.db.getMessages(activity.number, activity.currentPage * 50);
			}
		}
		catch (SQLException sqlexception) {
			sqlexception.printStackTrace();
		}
		if (cursor != null) {
			// Records the row count in the activity's firstVisibleItem before the cursor is
			// returned.
			activity.firstVisibleItem = cursor.getCount();
			registerObserver(cursor, CallActionManager.notificationUri);
		}
		return cursor;
	}
}
