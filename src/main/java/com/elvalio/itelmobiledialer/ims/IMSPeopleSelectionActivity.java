/*
 * Loads contacts through PeopleCursorLoader into an ImsContactCursorAdapter and restarts the query
 * whenever the search text changes. searchText and selectionMode are package fields set before the
 * loader starts. Contact photos come through a static image worker whose cache is flushed on pause
 * and closed on destroy. Both OK and Cancel set a result and finish.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elvalio.itelmobiledialer.asyncloading.ContactImageWorker;
import com.elvalio.itelmobiledialer.asyncloading.ImageCacheParams;
import com.elvalio.itelmobiledialer.asyncloading.ImageWorker;
import com.elvalio.itelmobiledialer.database.CallActionManager;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import java.util.ArrayList;

// Picks IMS contacts (and a group name) and returns them as "selectednumbers" and "groupname".
// Opened with "selectednumbers" (a group's members) it offers only those (to remove some).
public class IMSPeopleSelectionActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks, View.OnClickListener, TextWatcher {
	/**
	 * This is static, and each onCreate replaces it with a new worker.
	 */
	static ImageWorker imageLoader;
	static ArrayList refreshImageNumbers = new ArrayList();

	CallActionManager db;
	boolean selectionMode;
	String searchText;
	private ImsContactCursorAdapter adapter;
	private EditText groupNameText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ims_people_selection);
		db = CallActionManager.getInstance(this);
		String[] members = getIntent().getStringArrayExtra("selectednumbers");
		// Selection mode depends only on whether the extra is present, so an empty array still
		// turns it on.
		selectionMode = members != null;
		groupNameText = (EditText) findViewById(R.id.editTextGroupName);
		EditText searchBox = (EditText) findViewById(R.id.searchText);
		if (selectionMode) {
			// The members are joined with ";", so {"100","200"} becomes "100;200". Search and
			// group name are hidden because the list is fixed.
			searchText = TextUtils.join(";", members);
			groupNameText.setVisibility(View.GONE);
			searchBox.setVisibility(View.GONE);
		} else {
			// Only the free search mode listens to the search box.
			searchBox.addTextChangedListener(this);
		}
		imageLoader = new ContactImageWorker(this);
		imageLoader.initImageCache(getSupportFragmentManager(), new ImageCacheParams(this, "contactphotos", 50));
		adapter = new ImsContactCursorAdapter(this);
		((ListView) findViewById(R.id.people_list)).setAdapter(adapter);
		findViewById(R.id.buttonOK).setOnClickListener(this);
		findViewById(R.id.buttonCancel).setOnClickListener(this);
		// The loader starts after the adapter is attached, so onLoadFinished always has an adapter
		// to receive the cursor.
		getSupportLoaderManager().initLoader(0, null, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		imageLoader.flushCacheInBackground();
	}

	@Override
	protected void onDestroy() {
		imageLoader.closeCacheInBackground();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Any other click, Cancel included, returns RESULT_CANCELED; both paths end with finish.
		if (v.getId() == R.id.buttonOK) {
			Intent result = new Intent();
			result.putStringArrayListExtra("selectednumbers", adapter.getSelectedNumbers());
			// The group name is sent even in selection mode, where its field is hidden.
			result.putExtra("groupname", groupNameText.getText().toString());
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An empty box becomes null rather than "", and restarting loader 0 runs the query again.
		searchText = s.length() == 0 ? null : s.toString();
		getSupportLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		return new PeopleCursorLoader(this, this);
	}

	@Override
	public void onLoadFinished(Loader loader, Object cursor) {
		adapter.swapCursor((Cursor) cursor);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// A null cursor on reset makes the adapter let go of the cursor that is being closed.
		adapter.swapCursor(null);
	}
}
