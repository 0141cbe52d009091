/*
 * Binds call-log cursor rows to list items for CallLogTabFragment. It shows a day header above the
 * first call of each day, a selection checkbox in selection mode, the call time, a call-type icon
 * and the duration. Binding reads the fragment's selectionMode, selectedIds, rowCount and loaded
 * fields and stores the scroll position in firstVisible and savedOffset. ContactNameLoader and
 * ContactImageLoader tasks are posted to the fragment's handler to fill the name and photo, using
 * nameCache and bitmapCache here. Binding the last loaded row while loading is incomplete restarts
 * loader 0.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.util.DurationFormatter;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

final class CallThroughCursorAdapter extends android.support.v4.widget.CursorAdapter {
	
	/**
	 * These caches are keyed by phone number and are read and filled by ContactNameLoader and
	 * ContactImageLoader.
	 */
	HashMap nameCache = new HashMap();
	HashMap bitmapCache = new HashMap();

	final CallLogTabFragment fragment;

	public CallThroughCursorAdapter(CallLogTabFragment mainLogFragment) {
		// The adapter starts without a cursor and without auto-requery, so it shows nothing until
		// a cursor is supplied.
		super(mainLogFragment.getActivity(), null, false);
		this.fragment = mainLogFragment;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled for each position.
		return false;
	}

	/**
	 * Returns true for the first row, or when the row's formatted day differs from the previous
	 * row's. The cursor is moved back one row and then returned to its original position. For rows
	 * on day A, day A, day B, the results are true, false, true.
	 */
	private static boolean isNewDateGroup(Cursor cursor) {
		final int position = cursor.getPosition();
		final DateFormat dateFormat = new SimpleDateFormat("dd, MMM yyyy");
		final String date = dateFormat.format(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));

		String previousDate = "";
		if (cursor.moveToPosition(position - 1)) {
			previousDate = dateFormat.format(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
		}
		cursor.moveToPosition(position);
		// An empty previousDate means there was no row before this one.
		if (previousDate.equalsIgnoreCase("") || !date.equalsIgnoreCase(previousDate)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		final CallThroughItemHolder holder = new CallThroughItemHolder();
		View rowView = fragment.getLayoutInflater(CallLogTabFragment.savedState).inflate(R.layout.calllog_items, null);

		holder.selectCheckBox = (CheckBox) rowView.findViewById(R.id.item_select);
		holder.itemLayout = (LinearLayout) rowView.findViewById(R.id.log_item);
		// This flag is recomputed in bindView because recycled views are rebound to other rows.
		holder.showHeader = CallThroughCursorAdapter.isNewDateGroup(cursor);
		holder.headerText = (TextView) rowView.findViewById(R.id.header);

		holder.nameText = (TextView) rowView.findViewById(R.id.pcl_name);
		holder.callTypeIcon = (ImageView) rowView.findViewById(R.id.pcl_type);
		holder.numberText = (TextView) rowView.findViewById(R.id.pcl_number);
		holder.timeText = (TextView) rowView.findViewById(R.id.pcl_time);
		holder.contactImage = (ImageView) rowView.findViewById(R.id.contact_image);
		holder.headerLayout = (LinearLayout) rowView.findViewById(R.id.header_spec);
		holder.durationText = (TextView) rowView.findViewById(R.id.pcl_duration);

		rowView.setTag(holder);
		return rowView;
	}

	@Override
	public final void bindView(View rowView, Context context, Cursor cursor) {
		if (cursor != null) {
			final CallThroughItemHolder holder = (CallThroughItemHolder) rowView.getTag();

			holder.showHeader = CallThroughCursorAdapter.isNewDateGroup(cursor);
			// Each bind stores the first visible position and the top offset of the first child in
			// the fragment.
			fragment.firstVisible = fragment.listView.getFirstVisiblePosition();
			View view = fragment.listView.getChildAt(0);
			fragment.savedOffset = view == null ? 0 : view.getTop();

			if (fragment.selectionMode) {
				holder.selectCheckBox.setVisibility(View.VISIBLE);
			} else {
				holder.selectCheckBox.setVisibility(View.GONE);
				holder.selectCheckBox.setChecked(false);
			}

			// Binding the last row of the loaded count while the fragment's loaded flag is false
			// restarts loader 0 with this fragment as callbacks, which fetches further rows.
			if (cursor.getPosition() == fragment.rowCount - 1 && !fragment.loaded) {
				fragment.getLoaderManager().restartLoader(0, null, fragment);
			}

			if (holder.showHeader) {
				holder.headerLayout.setVisibility(View.VISIBLE);
				DateFormat dateFormat = new SimpleDateFormat("dd, MMM yyyy");
				String date = dateFormat.format(new Date(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE))));
				// Today or Yesterday replaces the formatted day when it matches now or now minus
				// 24 hours.
				if (date.equals(dateFormat.format(new Date()))) {
					date = fragment.getString(R.string.today);
				} else if (date.equals(dateFormat.format(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000)))) {
					date = fragment.getString(R.string.yesterday);
				}
				holder.headerText.setText(date);

			} else {
				holder.headerLayout.setVisibility(View.GONE);
			}

			final String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
			final String duration = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION));
			final int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
			final long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
			holder.id = cursor.getLong(cursor.getColumnIndex(CallLog.Calls._ID));

			// Checkbox state follows the fragment's selectedIds, so selections stay with row ids
			// across view recycling.
			if (fragment.selectedIds.contains(holder.id))
				holder.selectCheckBox.setChecked(true);
			else
				holder.selectCheckBox.setChecked(false);

			holder.timeText.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(date)));
			// Call type codes: 1 incoming, 0 outgoing, 2 missed
			if (type == 1)
				holder.callTypeIcon.setBackgroundResource(android.R.drawable.sym_call_incoming);
			else if (type == 0)
				holder.callTypeIcon.setBackgroundResource(android.R.drawable.sym_call_outgoing);
			else if (type == 2)
				holder.callTypeIcon.setBackgroundResource(android.R.drawable.sym_call_missed);

			// Both lookups run later on the fragment's handler and write into this row's holder.
			this.fragment.handler.post(new ContactNameLoader(this, number, holder));
			this.fragment.handler.post(new ContactImageLoader(this, number, holder));

			// Long.parseLong requires the duration column to hold integer text.
			holder.durationText.setText(DurationFormatter.formatDuration(Long.parseLong(duration)).toString());
			holder.itemLayout.setOnClickListener(new CallThroughItemClickListener(this, number, holder));
			holder.itemLayout.setOnLongClickListener(new CallThroughItemLongClickListener(this));
			holder.selectCheckBox.setOnCheckedChangeListener(new CallThroughItemCheckedListener(this));
		}
	}
}
