/*
 * Lists phone contacts by display name through a cursor loader. onActivityCreated makes an adapter
 * without a cursor and starts loader 0. onCreateLoader queries Contacts with the optional
 * selection, sorted case-insensitively, and the load callbacks swap the cursor in and out. A row
 * tap packs id, name and lookup key into a Bundle for the hosting activity, which must implement
 * DetailsDisplayListener.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;

public class AllContactsFragment extends ListFragment implements
		LoaderManager.LoaderCallbacks<Cursor>
{
	/**
	 * Null lists every contact; a subclass sets a filter in its constructor, before the loader
	 * runs.
	 */
	String selection = null;
	private SimpleCursorAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		adapter = new SimpleCursorAdapter(getActivity(),
				android.R.layout.simple_list_item_1, null,
				new String[] { Contacts.DISPLAY_NAME },
				new int[] { android.R.id.text1 }, 0);
		setListAdapter(adapter);
		getLoaderManager().initLoader(0, null, this);
	}

	public final void reloadContacts()
	{
		// restartLoader discards the old load and queries again, where initLoader would reuse it.
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void onListItemClick(ListView list, View row, int position, long id)
	{
		Cursor cursor = (Cursor) adapter.getItem(position);
		Bundle args = new Bundle();
		args.putLong("_id", id);
		// Indexes 1 and 2 follow the projection in onCreateLoader: display name, then lookup key.
		args.putString("name", cursor.getString(1));
		args.putString("lookup", cursor.getString(2));
		((DetailsDisplayListener) getActivity()).showDetails(args);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		return new CursorLoader(getActivity(), Contacts.CONTENT_URI,
				new String[] { Contacts._ID, Contacts.DISPLAY_NAME,
						Contacts.LOOKUP_KEY }, selection, null,
				Contacts.DISPLAY_NAME + " COLLATE NOCASE");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
	{
		adapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
		adapter.swapCursor(null);
	}
}
