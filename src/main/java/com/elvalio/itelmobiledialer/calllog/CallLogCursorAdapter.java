/*
 * Binds call-log cursor rows to list items for CallLogListFragment, with a date header above the
 * first call of each day, a selection checkbox in edit mode, and the call time and duration.
 * Binding reads the fragment's editMode, selectedIds, itemCount and loadingComplete fields and
 * writes its scroll position back into savedFirstPosition and savedTop. The contact name and photo
 * are filled in later by tasks posted to the fragment's handler. Those tasks share this adapter's
 * two caches. Binding the last loaded row restarts loader 0 to load more rows.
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

final class CallLogCursorAdapter extends android.support.v4.widget.CursorAdapter {

	/**
	 * These caches are keyed by phone number and are meant for the posted name and photo tasks.
	 */
	HashMap nameCache = new HashMap();
	HashMap bitmapCache = new HashMap();

	final CallLogListFragment fragment;

	public CallLogCursorAdapter(CallLogListFragment mainLogFragment) {
		// The adapter starts with no cursor and no auto-requery, so rows appear only after a
		// cursor is supplied later.
		super(mainLogFragment.getActivity(), null, false);
		this.fragment = mainLogFragment;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Returns true when the current row's day differs from the previous row's day, or when there
	 * is no previous row. It steps back one row and then restores the original position, so
	 * callers find the cursor where they left it. For rows dated day A, day A, day B, the results
	 * are true, false, true.
	 */
	private static boolean isNewDateGroup(Cursor cursor) {
		int position = cursor.getPosition();
		// The day-month-year pattern makes two calls on the same calendar day format identically,
		// whatever their time.
		DateFormat dateFormat = new SimpleDateFormat("dd, MMM yyyy");
		String date = dateFormat.format(cursor.getLong(cursor
				.getColumnIndex(CallLog.Calls.DATE)));

		String previousDate = "";
		if (cursor.moveToPosition(position - 1)) {
			previousDate = dateFormat.format(cursor.getLong(cursor
					.getColumnIndex(CallLog.Calls.DATE)));
		}
		cursor.moveToPosition(position);
		// previousDate stays empty only when position - 1 could not be reached, which happens on
		// the first row.
		if (previousDate.equalsIgnoreCase("")) {
			return true;
		} else {
			if (!date.equalsIgnoreCase(previousDate)) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		CallLogItemHolder holder = new CallLogItemHolder();
		View rowView = fragment.getLayoutInflater(CallLogListFragment.savedState).inflate(
				R.layout.calllog_items, null);
		holder = new CallLogItemHolder();
		holder.selectCheckBox = (CheckBox) rowView.findViewById(R.id.item_select);
		holder.itemLayout = (LinearLayout) rowView.findViewById(R.id.log_item);
		// The header flag is computed again in bindView because a view created for one row is
		// reused for others.
		holder.showHeader = CallLogCursorAdapter.isNewDateGroup(cursor);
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
			final CallLogItemHolder holder = (CallLogItemHolder) rowView.getTag();

			holder.showHeader = CallLogCursorAdapter.isNewDateGroup(cursor);

			// Every bind records the list's first visible position and the top offset of its first
			// child in the fragment.
			this.fragment.savedFirstPosition = this.fragment.listView
					.getFirstVisiblePosition();
			View v = this.fragment.listView.getChildAt(0);
			this.fragment.savedTop = (v == null) ? 0 : v.getTop();

			if (this.fragment.editMode) {
				holder.selectCheckBox.setVisibility(View.VISIBLE);
			} else {
				holder.selectCheckBox.setVisibility(View.GONE);
				holder.selectCheckBox.setChecked(false);
			}

			// When the bound row is the last of the currently loaded count and loading is not
			// complete, loader 0 is restarted with this fragment as callbacks. This is how more
			// rows are requested as the list reaches its end.
			if (cursor.getPosition() == this.fragment.itemCount - 1
					&& !this.fragment.loadingComplete) {
				this.fragment.getLoaderManager().restartLoader(0, null, fragment);
			}

			if (holder.showHeader) {
				holder.headerLayout.setVisibility(View.VISIBLE);
				DateFormat dateFormat = new SimpleDateFormat("dd, MMM yyyy");
				String date = dateFormat.format(new Date(cursor.getLong(cursor
						.getColumnIndex(CallLog.Calls.DATE))));
				// The header shows the Today string when the day matches now, the Yesterday string
				// when it matches now minus 24 hours, and the formatted day otherwise.
				if (date.equals(dateFormat.format(new Date()))) {
					date = fragment.getString(R.string.today);
				} else if (date.equals(dateFormat.format(new Date(System
						.currentTimeMillis() - 24 * 60 * 60 * 1000)))) {
					date = fragment.getString(R.string.yesterday);
				}
				holder.headerText.setText(date);

			} else {
				holder.headerLayout.setVisibility(View.GONE);
			}

			final String number = cursor.getString(cursor
					.getColumnIndex(CallLog.Calls.NUMBER));

			final String duration = cursor.getString(cursor
					.getColumnIndex(CallLog.Calls.DURATION));

			final int type = cursor.getInt(cursor
					.getColumnIndex(CallLog.Calls.TYPE));
			final long date = cursor.getLong(cursor
					.getColumnIndex(CallLog.Calls.DATE));
			holder.id = cursor.getLong(cursor
					.getColumnIndex(CallLog.Calls._ID));

			// The checkbox state comes from the fragment's selected ids, so a selection stays with
			// its row id when views are recycled.
			if (this.fragment.selectedIds.contains(new Long(holder.id)))
				holder.selectCheckBox.setChecked(true);
			else
				holder.selectCheckBox.setChecked(false);

			holder.timeText.setText(DateFormat.getTimeInstance(DateFormat.SHORT)
					.format(new Date(date)));

			
				holder.callTypeIcon.setBackgroundResource(R.drawable.outgoing_callthrough);
			

			
			// The name and photo lookups are posted to the fragment's handler, and each task
			// writes into this holder when it runs.
			this.fragment.handler
			.post(new CallLogNameTask(this,
					number, holder));
	this.fragment.handler.post(new CallLogPhotoTask(this,
			number, holder));

	// Call duration
	holder.durationText.setText(DurationFormatter.formatDuration(
			Long.parseLong(duration)).toString());

	// These listeners are rebuilt on every bind so they capture this row's current number and
	// holder.
	holder.itemLayout.setOnClickListener(new CallLogItemClickListener(this,
			number, holder));
	holder.itemLayout
			.setOnLongClickListener(new CallLogItemLongClickListener(
					this));
	holder.selectCheckBox
			.setOnCheckedChangeListener(new CallLogItemCheckedListener(
					this));
		}
}

}
