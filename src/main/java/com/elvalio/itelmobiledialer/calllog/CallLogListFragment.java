/*
 * Shows the call log in a ListView through CallLogCursorAdapter, fed by a support Loader whose
 * cursor is swapped in onLoadFinished. onCreateView inflates the layout and wires the buttons.
 * onActivityCreated builds the list and adapter, then posts CallLogListStartLoadTask to a Handler,
 * so loading starts after that callback returns. Edit mode shows a select-all header; the
 * take_action button deletes either every log or the ids in selectedIds through CallActionManager,
 * and a context menu deletes a single entry. onResume always leaves edit mode.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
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

public final class CallLogListFragment extends Fragment implements android.support.v4.app.LoaderManager.LoaderCallbacks,
		View.OnClickListener {

	/**
	 * Static, so the last saved bundle is shared by all instances and outlives any one fragment.
	 */
	static Bundle savedState;

	ListView listView = null;
	Handler handler = null;
	int savedFirstPosition = 0;
	int refreshCount = 1;
	final int pageSize = 50;
	int itemCount = 0;
	private int previousItemCount = 0;

	int savedTop = 0;
	boolean loadingComplete = false;

	CheckBox selectAllCheckBox;
	/**
	 * Row ids chosen in edit mode; they are joined with commas for deletion and cleared by
	 * exitEditMode.
	 */
	ArrayList selectedIds = null;

	private boolean pendingLoad = false;
	CallLogCursorAdapter adapter;

	Cursor cursor = null;

	boolean editMode = false;
	
	private ViewGroup rootView = null;
	private LinearLayout selectAllHeader;

	/**
	 * Precondition: the host activity's parent is a RootActivity, otherwise the cast throws.
	 */
	void callNumber(String number) {
		((RootActivity) getActivity().getParent()).dialNumber(number);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		savedState = savedInstanceState;

		rootView = (ViewGroup) inflater.inflate(R.layout.calllog_main, null);
		Button takeAction = (Button) rootView.findViewById(R.id.take_action);
		takeAction.setOnClickListener(this);
		
		selectAllHeader = (LinearLayout) rootView.findViewById(R.id.select_all_header);
		
		selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.edit_option_select_all);
		selectAllCheckBox.setOnClickListener(new CallLogListSelectAllListener(this));
		
		selectedIds = new ArrayList();

		

		return rootView;
	}

	/**
	 * Precondition: a load has finished, since cursor is assigned only in onLoadFinished. An empty
	 * log keeps edit mode off.
	 */
	public final void toggleEditMode() {
		if (editMode == false) {
			if(cursor.getCount() != 0){
				editMode = true;
				
				selectAllHeader.setVisibility(View.VISIBLE);
				selectAllCheckBox.setChecked(false);
				
				// The delete icon becomes ic_delete while editing and is restored to
				// ic_menu_delete in exitEditMode; notifying the adapter redraws the rows for the
				// new mode.
				getActivity().findViewById(R.id.delete_call_log).setBackgroundResource(android.R.drawable.ic_delete);
				
				adapter.notifyDataSetChanged();
			}
			
		}
		else {
			exitEditMode();
		}

	}	

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public final void onLoaderReset(android.support.v4.content.Loader loader) {
		// Releases the adapter's hold on the old cursor when the loader resets.
		adapter.swapCursor(null);
	}

	@Override
	public final void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
		Cursor cursor = (Cursor) data;
		this.cursor = cursor;
		itemCount = cursor.getCount();

		adapter.swapCursor(cursor);
		// A changed count restores the saved scroll position and bumps refreshCount; a repeated
		// count marks loading complete. For example, 50 then 100 rows gives refreshCount 2 with
		// loadingComplete false, and a further 100 sets loadingComplete true.
		if (itemCount != previousItemCount) {
			listView.setSelectionFromTop(savedFirstPosition, savedTop);
			previousItemCount = itemCount;
			refreshCount++;
			loadingComplete = false;
		} else {
			loadingComplete = true;
		}
	}

	@Override
	public final boolean onContextItemSelected(MenuItem item) {
		boolean retValue = false;
		switch (item.getItemId()) {

		case R.id.delete_item:
			// info.id is the long-pressed row's id, passed in the same string form that bulk
			// deletion uses.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			if (info != null) {
				CallActionManager.getInstance(getActivity()).deleteCallLogs(
						String.valueOf(info.id));
			}
			retValue = true;
			break;

		default:
			retValue = super.onContextItemSelected(item);
			break;
		}
		return retValue;
	}

	@Override
	public final android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {		
		// id and args are ignored; every request gets the same loader type.
		return new CallLogListCursorLoader(this, getActivity());
	}

	public final void exitEditMode() {
		// A no-op when not editing, so onResume and take_action can call it unconditionally.
		if (editMode == true) {
			editMode = false;
			selectedIds.clear();
			
			selectAllHeader.setVisibility(View.GONE);
			
			getActivity()
			.findViewById(R.id.delete_call_log).setBackgroundResource(android.R.drawable.ic_menu_delete);				
			
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		savedState = savedInstanceState;
		handler = new Handler();
		listView = (ListView) rootView.findViewById(R.id.list_call_logs);
		adapter = new CallLogCursorAdapter(this);
		listView.setAdapter(adapter);
	
		registerForContextMenu(listView);
		handler.post(new CallLogListStartLoadTask(this));
	}

	@Override
	public final void onClick(View v) {

		switch (v.getId()) {
		case R.id.take_action:
			String selectedIdsString = "";		
			// Joins ids with commas: [3, 7, 9] becomes "3,7,9", and an empty selection gives "".
			for (int i = 0; i < selectedIds.size(); i++) {
				if (selectedIdsString.length() == 0) {
					selectedIdsString = "" + selectedIds.get(i);
				} else {
					selectedIdsString += ("," + selectedIds.get(i));
				}
			}

			// A checked select-all box overrides the individual selection.
			if (selectAllCheckBox.isChecked()) {
				CallActionManager.getInstance(getActivity()).deleteAllCallLogs();
			} else {
				CallActionManager.getInstance(getActivity()).deleteCallLogs(selectedIdsString);
			}
			
			// Hides the header and unchecks the box in every case; exitEditMode then clears
			// selectedIds and restores the delete icon.
			selectAllHeader.setVisibility(View.GONE);
			selectAllCheckBox.setChecked(false);
			
			
			adapter.notifyDataSetChanged();

			exitEditMode();
			
			
			break;		
		}
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater mi = getActivity().getMenuInflater();
		mi.inflate(R.menu.context_menu_edit_options, menu);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Returning to the fragment always drops edit state and any selection.
		exitEditMode();
	}

}
