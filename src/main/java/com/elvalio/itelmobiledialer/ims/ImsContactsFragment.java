/*
 * A list fragment whose SimpleCursorAdapter maps the name, presence state and presence note
 * columns onto each row. The data comes from ImsContactsLoader through loader 0. setViewValue
 * handles the state icon and empty names itself, and subclasses change what a tap does by
 * overriding onContactClick.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

// The IMS contacts of the store with their presence and note; a tap opens a chat.
// Also the phone book's subscribed numbers (phonebook.SubscribedNumbersFragment).
public class ImsContactsFragment extends ListFragment implements LoaderManager.LoaderCallbacks, SimpleCursorAdapter.ViewBinder {
	private SimpleCursorAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new SimpleCursorAdapter(getActivity(), R.layout.ims_contacts_row, null,
				new String[] { "name", "presencestate", "presencenote" }, new int[] { R.id.name, R.id.state, R.id.status }, 0);
		adapter.setViewBinder(this);
		setListAdapter(adapter);
		// The loader starts only after the adapter is set, so the first cursor has an adapter to
		// go into.
		getLoaderManager().initLoader(0, null, this);
	}

	public void refresh() {
		// Restarting runs the query again now instead of waiting for a change notice.
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		return new ImsContactsLoader(getActivity());
	}

	@Override
	public void onLoadFinished(Loader loader, Object cursor) {
		adapter.swapCursor((Cursor) cursor);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		adapter.swapCursor(null);
	}

	@Override
	public boolean setViewValue(View view, Cursor cursor, int column) {
		if (view.getId() == R.id.state) {
			// State 1 shows online, 2 busy and 3 away; any other value, 0 included, shows offline.
			int state = cursor.getInt(column);
			view.setBackgroundResource(state == 1 ? android.R.drawable.presence_online : state == 2 ? android.R.drawable.presence_busy
					: state == 3 ? android.R.drawable.presence_away : android.R.drawable.presence_offline);
			return true;
		}
		// A null or empty name is replaced by the number column, and returning true stops the
		// adapter from then writing the empty name.
		if (view.getId() == R.id.name && TextUtils.isEmpty(cursor.getString(column))) {
			((TextView) view).setText(cursor.getString(cursor.getColumnIndex("number")));
			return true;
		}
		// The status column and non-empty names fall through to the default text binding.
		return false;
	}

	@Override
	public void onListItemClick(ListView list, View row, int position, long id) {
		Cursor cursor = adapter.getCursor();
		// This moves the adapter's own cursor, which is shared with the list, to the tapped row
		// before reading it.
		cursor.moveToPosition(position);
		onContactClick(cursor.getString(cursor.getColumnIndex("number")), cursor.getString(cursor.getColumnIndex("name")));
	}

	/**
	 * By default a tap opens a one-to-one chat by number; the name is not used here but is passed
	 * on to overrides.
	 */
	protected void onContactClick(String number, String name) {
		startActivity(new Intent(getActivity(), SendMessageActivity.class).putExtra("number", number));
	}
}
