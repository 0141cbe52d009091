/*
 * Lists call-log entries through a CallThroughCursorAdapter fed by a CallLogTabCursorLoader. Each
 * finished load swaps the cursor in, and when the row count differs from the last load, the list
 * jumps back to the saved position. Rows can be deleted singly from the context menu. In selection
 * mode, the ids gathered in selectedIds are deleted together, or all entries are deleted when the
 * select-all box is checked, all through CallActionManager. Selection mode flips on each
 * enterSelectionMode call and is cleared on every resume. onCreateView has to run before
 * onActivityCreated, because the latter looks up the list inside the inflated root view.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvalio.itelmobiledialer.database.CallActionManager;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import java.util.ArrayList;

public final class CallLogTabFragment extends Fragment
		implements android.support.v4.app.LoaderManager.LoaderCallbacks,
		View.OnClickListener {
	/**
	 * Shared by every instance because it is static; it is overwritten in onCreateView and again
	 * in onActivityCreated.
	 */
	static Bundle savedState;
	ListView listView = null;
	Handler handler = null;
	CallThroughCursorAdapter adapter;
	int firstVisible = 0;
	final int pageSize = 50;
	/**
	 * Grows by one in onLoadFinished whenever the returned row count differs from the previous
	 * load's count.
	 */
	int loadCount = 1;
	int rowCount = 0;
	private int lastRowCount = 0;
	int savedOffset = 0;
	/**
	 * Set true when a load brings back the same number of rows as the previous one, for example 20
	 * then 20, and false otherwise.
	 */
	boolean loaded = false;
	/**
	 * Ids chosen while selection mode is on; onClick comma-joins them for deletion and
	 * exitSelectionMode empties the list.
	 */
	ArrayList selectedIds = null;
	private boolean pendingFlag = false;
	Cursor cursor = null;
	boolean selectionMode = false;
	CheckBox selectAllBox;
	private LinearLayout selectAllHeader;

	private ViewGroup rootView = null;

	// Passes the value on to the RootActivity that hosts this fragment's activity
	static void forwardToRootActivity(CallLogTabFragment fragment, String value) {
		((RootActivity) fragment.getActivity().getParent()).handleSelection(value);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		savedState = savedInstanceState;
		rootView = (ViewGroup) inflater
				.inflate(R.layout.calllog_main, null);

		Button takeActionButton = (Button) rootView
				.findViewById(R.id.take_action);
		takeActionButton.setOnClickListener(this);
		selectAllHeader = (LinearLayout) rootView
				.findViewById(R.id.select_all_header);
		selectAllBox = (CheckBox) rootView
				.findViewById(R.id.edit_option_select_all);
		selectAllBox.setOnClickListener(new CallLogTabSelectAllListener(this));
		selectedIds = new ArrayList();
		return rootView;
	}

	/**
	 * Calling it while selection mode is on turns the mode off. Turning it on requires a non-empty
	 * cursor, so onLoadFinished must have run first.
	 */
	public final void enterSelectionMode() {
		if (selectionMode) {
			exitSelectionMode();
		} else {
			if (cursor.getCount() != 0) {
				selectionMode = true;
				selectAllHeader.setVisibility(View.VISIBLE);
				selectAllBox.setChecked(false);
				getActivity()
						.findViewById(R.id.delete_call_log).setBackgroundResource(
								android.R.drawable.ic_delete);
				// Forces rows to rebind so they reflect the new mode.
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onLoaderReset(android.support.v4.content.Loader loader) {
		adapter.swapCursor(null);
	}

	@Override
	public final void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
		Cursor c = (Cursor) data;
		cursor = c;
		rowCount = c.getCount();
		adapter.swapCursor(c);
		// A different count, for example 12 after 10, scrolls to firstVisible with savedOffset
		// pixels from the top and bumps loadCount. An equal count only marks loaded.
		if (rowCount != lastRowCount) {
			{

				listView.setSelectionFromTop(firstVisible, savedOffset);
				lastRowCount = rowCount;
				loadCount++;
				loaded = false;
			}

		} else
			loaded = true;
	}

	@Override
	public final boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.delete_item: {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			// Deletes the pressed row by passing its id alone as a string, in the same shape as
			// the comma list used for batches.
			if (info != null) {
				CallActionManager
						.getInstance(getActivity())
						.deleteCallLogs(
								new StringBuilder(String.valueOf(info.id))
										.toString());

			}
			result = true;
			break;
		}
		default: {
			result = super.onContextItemSelected(item);
		}
		}
		return result;
	}

	@Override
	public final android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
		return new CallLogTabCursorLoader(this, getActivity());
	}

	public final void exitSelectionMode() {
		if (selectionMode) {
			selectionMode = false;
			// Emptying the picks here means that leaving the mode, including the automatic exit on
			// resume, forgets them.
			selectedIds.clear();
			selectAllHeader.setVisibility(View.GONE);
			getActivity()
					.findViewById(R.id.delete_call_log)
					.setBackgroundResource(
							android.R.drawable.ic_menu_delete);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		savedState = savedInstanceState;
		handler = new Handler();

		listView = (ListView) rootView
				.findViewById(R.id.list_call_logs);
		adapter = new CallThroughCursorAdapter(this);
		listView.setAdapter(adapter);
		registerForContextMenu(listView);
		

			handler.post(new CallLogTabStartLoadTask(this));
		

	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_action: {
			String ids = "";
			
			// Comma-joins the picks, for example ids 3 and 7 give "3,7". The first id is appended
			// without a leading comma, and an empty selection leaves "".
			for (int idx = 0; idx < selectedIds.size(); idx++) {
				if (ids.length() == 0) {
					ids = ids + selectedIds.get(idx);
				} else
					ids = ids + "," + selectedIds.get(idx);
			}

			// When select-all is checked, the collected ids are ignored and every call-log entry
			// is removed.
			if (selectAllBox.isChecked()) {
				CallActionManager.getInstance(getActivity()).deleteAllCallLogs();
				
			} else {
				
				CallActionManager.getInstance(getActivity()).deleteCallLogs(ids);
			}
			

			selectAllHeader.setVisibility(View.GONE);
			selectAllBox.setChecked(false);
			adapter.notifyDataSetChanged();
			// This step clears selectedIds and puts back the ic_menu_delete icon on the host
			// activity's button.
			exitSelectionMode();

			break;
		}
		}
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(
				R.menu.context_menu_edit_options, menu);
		return;
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Leaves selection mode so each resume starts with no rows picked.
		exitSelectionMode();
	}
}
