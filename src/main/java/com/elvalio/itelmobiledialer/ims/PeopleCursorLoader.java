/*
 * Loads a contacts cursor in the background, reading the activity's selection mode and search text
 * to pick a database query. It then registers the cursor to watch call-action content changes.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.elvalio.itelmobiledialer.customview.SimpleCursorLoader;
import com.elvalio.itelmobiledialer.database.CallActionManager;

final class PeopleCursorLoader extends SimpleCursorLoader {
    final IMSPeopleSelectionActivity activity;

    PeopleCursorLoader(IMSPeopleSelectionActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final Cursor loadInBackground() {
        Cursor cursor = null;
        try {
            // In selection mode the search text goes to getContacts even when it is null;
            // otherwise a null search text loads every contact.
            if (activity.selectionMode) {
            	cursor = activity.db.getContacts(activity.searchText);
            }
            else {
            	if (activity.searchText!=null) {
            		cursor = activity.db.searchContacts(activity.searchText);
            	}
            	else {
            		cursor = activity.db.getContacts();
            	}
            	
            }
        } 
        catch (SQLException e) {
            // A failed query leaves the cursor null, so null is returned and no observer is
            // registered.
            e.printStackTrace();
        }
        
        if (cursor != null) {
            // fills the cursor window before it is handed out
            cursor.getCount();
            this.registerObserver(cursor, CallActionManager.CONTENT_URI);
        }
        return cursor;
    }
}
