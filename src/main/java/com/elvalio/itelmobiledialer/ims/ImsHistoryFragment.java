/*
 * Shows the conversation history list with a search box, a create-group button and a multi-select
 * delete mode. Loader 0 feeds the list: onCreate starts it, onSearchTextChanged and refresh
 * restart it, and onLoadFinished swaps the new cursor into the adapter and tracks whether the row
 * count changed. Selection mode shows a select-all header and swaps the activity's delete icon.
 * The take-action button deletes either all messages or those of the selected numbers, then leaves
 * selection mode. A result under request code 1001 opens SendMessageActivity to create a group
 * chat.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.database.CallActionManager;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import java.util.ArrayList;

public final class ImsHistoryFragment extends Fragment implements LoaderManager.LoaderCallbacks, View.OnClickListener
{

	EditText searchText;

	CheckBox selectAllCheckBox;
	ListView historyList;
	boolean selectionMode;
	Cursor cursor;

	/**
	 * Numbers picked in selection mode; cleared on leaving it and joined with commas for deletion.
	 */
	ArrayList selectedNumbers;
	CursorAdapter adapter;
	/**
	 * count is the row count of the latest cursor and lastCount the count before it; their
	 * comparison in onLoadFinished sets countStable.
	 */
	int count;

	int lastCount;

	String searchKeyword;

	private ViewGroup rootView;
	private Handler uiHandler;

	Bundle savedState;

	/**
	 * List position and top offset that onLoadFinished restores when the row count changes.
	 */
	int scrollPosition;
	int savedTop;

	private final int pageSize = 50;
	private int loadCount = 1;

	private com.elvalio.itelmobiledialer.util.EndlessScrollListener scrollListener;
	boolean countStable;
	private boolean pendingFlag;

	private LinearLayout selectAllHeader;


	@Override
	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
	{
		rootView = (ViewGroup) layoutinflater.inflate(com.elvalio.mobiledialer.bams_corporation.easy_call.R.layout.ims_history_layout, null);

		searchText = (EditText) rootView.findViewById(R.id.searchText);
		searchText.addTextChangedListener(new SearchTextWatcher(this));

		((ImageButton) rootView.findViewById(R.id.create_group_button)).setOnClickListener(new CreateGroupClickListener(this));
		((Button) rootView.findViewById(R.id.take_action)).setOnClickListener(this);

		selectAllHeader = (LinearLayout) rootView.findViewById(R.id.select_all_header);
		selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.edit_option_select_all);

		selectedNumbers = new ArrayList();

		return rootView;
	}

	public final void toggleSelectionMode()
	{
		if (!selectionMode)
		{
			// Selection mode is entered only when the current cursor has rows; with an empty
			// history the toggle has no effect.
			if (cursor.getCount() != 0)
			{
				selectionMode = true;
				selectAllHeader.setVisibility(View.VISIBLE);
				selectAllCheckBox.setChecked(false);
				getActivity().findViewById(R.id.delete_ims_log).setBackgroundResource(android.R.drawable.ic_delete);
				adapter.notifyDataSetChanged();
			}
		}
		else
		{
			exitSelectionMode();
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The result for request code 1001 carries the selected numbers and a group name, which
		// are forwarded to SendMessageActivity with create_group set.
		if (requestCode == 1001)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				ArrayList<String> numbers = data
						.getStringArrayListExtra("selectednumbers");
				String groupName = data.getStringExtra("groupname");
				Log.d("MobileDialer", "Selected numbers " + numbers);
				Intent chatIntent = new Intent(getActivity(), SendMessageActivity.class);
				// The numbers are passed on as a String array, not an ArrayList.
				chatIntent.putExtra("selectednumbers",
						numbers.toArray(new String[numbers.size()]));
				chatIntent.putExtra("groupname", groupName);
				chatIntent.putExtra("create_group", true);
				startActivity(chatIntent);
			}
			else if (resultCode == Activity.RESULT_CANCELED)
			{
				Toast.makeText(getActivity(), "Selection Canceled", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		savedState = bundle;
		// Starts loader 0 with this fragment as callbacks; onCreateLoader builds a
		// ConversationCursorLoader for it.
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public final void onLoaderReset(Loader loader)
	{
		adapter.swapCursor(null);
	}

	@Override
	public final void onLoadFinished(Loader loader, Object data)
	{
		Cursor loaded = (Cursor) data;
		adapter.swapCursor(loaded);
		// A null cursor leaves cursor and count at their previous values, so the comparison below
		// then reports the count as stable.
		if (loaded != null) {
			cursor = loaded;
			count = loaded.getCount();
		}

		// When more rows arrived, keep the list at the position it had before the reload
		if (count != lastCount)
		{
			historyList.setSelectionFromTop(scrollPosition, savedTop);
			lastCount = count;
			loadCount++;
			countStable = false;
		}
		else
		{
			countStable = true;
		}
	}


	/**
	 * Normalises empty text to null, then restarts the loader only when the keyword really
	 * changed; e.g. going from "ab" to "ab", or from a null keyword to empty text, returns without
	 * a reload. It always returns true.
	 */
	public final boolean onSearchTextChanged(final String newText) {
		String s = null;

		if (!TextUtils.isEmpty(newText)) {
			s = newText;
		}

		if ((searchKeyword == null) && (s == null)) {
			return true;
		}
		if ((searchKeyword != null) && (searchKeyword.equals(s))) {
			return true;
		}

		searchKeyword = s;
		getLoaderManager().restartLoader(0, null, this);
		return true;
	}

	@Override
	public final Loader onCreateLoader(int i, Bundle args)
	{
		return new ConversationCursorLoader(this, getActivity());
	}

	public final void refresh()
	{
		getLoaderManager().restartLoader(0, null, this);
	}

	public final void exitSelectionMode()
	{
		// Does nothing outside selection mode, so onResume can call it unconditionally.
		if (selectionMode)
		{
			selectionMode = false;
			selectedNumbers.clear();
			selectAllHeader.setVisibility(View.GONE);
			getActivity().findViewById(R.id.delete_ims_log).setBackgroundResource(android.R.drawable.ic_menu_delete);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
		uiHandler = new Handler();
		historyList = (ListView) rootView.findViewById(R.id.ims_history);
		// The adapter and list are set up here, after the view exists; onLoadFinished and the
		// selection methods depend on them.
		adapter = new ImsHistoryAdapter(this);
		scrollListener = new com.elvalio.itelmobiledialer.util.EndlessScrollListener(adapter);
		historyList.setOnScrollListener(scrollListener);
		historyList.setAdapter(adapter);
		selectAllCheckBox.setOnClickListener(new SelectAllClickListener(this));
	}

	@Override
	public final void onClick(View view)
	{
		switch (view.getId())
		{
		default:
			break;
		case R.id.take_action:
		{
			// Joins the selected numbers with commas, e.g. ["111","222"] becomes "111,222".
			String numbers = "";
			for (int i = 0; i < selectedNumbers.size(); i++)
			{
				if (numbers.length() == 0)
				{
					numbers = numbers + selectedNumbers.get(i);
				}
				else
				{
					numbers = numbers + "," + selectedNumbers.get(i);
				}
			}

			// A checked select-all box deletes every message regardless of the selected list.
			if (selectAllCheckBox.isChecked())
			{
				CallActionManager.getInstance(getActivity()).deleteAllMessages();
			}
			else
			{
				CallActionManager.getInstance(getActivity()).deleteMessages(numbers);
			}

			((IMSFragmentActivity)getActivity()).refreshLogs();
			exitSelectionMode();
			break;
		}
		}
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Any selection is dropped when the fragment resumes, and the keyboard is hidden.
		exitSelectionMode();
		hideKeyboard();
	}
	
	@Override
	public final void onPause()
	{
	    super.onPause();
	    hideKeyboard();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
	}
}
