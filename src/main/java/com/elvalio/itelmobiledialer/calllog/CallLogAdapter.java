/*
 * Binds call-log cursor rows to list items that show a per-day date header, a call type icon,
 * time, duration and a selection checkbox. newView inflates a row and keeps its child views in a
 * CallLogViewHolder set as the view tag, and bindView reads that holder back and fills it from the
 * cursor's current row. Contact name and photo are not read inline: bindView posts tasks to the
 * fragment's handler, and those tasks share nameCache and photoCache, keyed by phone number.
 * Binding also writes the list's scroll position to the fragment and may restart its loader.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.content.Context;
import android.database.Cursor;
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

final class CallLogAdapter extends android.support.v4.widget.CursorAdapter
{
    final CallLogFragment fragment;
    
    /**
     * Caches keyed by phone number, filled by the posted name and photo tasks; a null result is
     * stored too, so a number is looked up only once.
     */
    HashMap nameCache;
    HashMap photoCache;

    /**
     * Formats this row's date and the previous row's date as day strings and reports a new group
     * when they differ. The cursor is moved back and then restored, so the caller sees no position
     * change. On the first row moveToPosition(-1) fails, previousDate stays empty and a header is
     * shown.
     */
    private static boolean isNewDateGroup(Cursor c) {
		int pos = c.getPosition();
		SimpleDateFormat df = new SimpleDateFormat("dd, MMM yyyy");
		String currentDate = df
				.format(c.getLong(c.getColumnIndex("date")));
		String previousDate = "";
		if (c.moveToPosition(pos - 1)) {
			previousDate = df.format(c.getLong(c
					.getColumnIndex("date")));
		}
		c.moveToPosition(pos);
		if (previousDate.equalsIgnoreCase("")
				|| !currentDate.equalsIgnoreCase(previousDate))
			return true;
		return false;
	}

    public CallLogAdapter(CallLogFragment fragment)
    {
    	super(fragment.getActivity(), null, false);
        nameCache = new HashMap();
        photoCache = new HashMap();
        this.fragment = fragment;
    }

    @Override
    public final View newView(Context context, Cursor c, ViewGroup parent)
    {
        CallLogViewHolder holder = new CallLogViewHolder();
    	View view = fragment.getLayoutInflater(CallLogFragment.savedState)
				.inflate(R.layout.calllog_items, null);
    	holder = new CallLogViewHolder();
		holder.selectBox = (CheckBox) view
				.findViewById(R.id.item_select);

		holder.itemLayout = (LinearLayout) view.findViewById(
				R.id.log_item);

		// The header flag set here is computed again in bindView, since recycled views are rebound
		// to other rows.
		holder.showHeader = isNewDateGroup(c);

		holder.headerText = (TextView) view.findViewById(
				R.id.header);
		holder.nameText = (TextView) view.findViewById(
				R.id.pcl_name);
		holder.typeIcon = (ImageView) view
				.findViewById(R.id.pcl_type);
		holder.numberText = (TextView) view
				.findViewById(R.id.pcl_number);
		holder.timeText = (TextView) view
				.findViewById(R.id.pcl_time);
		holder.contactImage = (ImageView) view
				.findViewById(R.id.contact_image);
		holder.headerLayout = (LinearLayout) view
				.findViewById(R.id.header_spec);
		holder.durationText = (TextView) view
				.findViewById(R.id.pcl_duration);
		
        view.setTag(holder);
        return view;
    }

    @Override
    public final void bindView(View view, Context context, Cursor c)
    {
       if(c != null) {
           CallLogViewHolder holder = (CallLogViewHolder) view.getTag();
           holder.showHeader = isNewDateGroup(c);
           // Every bind records the first visible position and the top of the first child, or 0
           // when the list has no children.
           fragment.firstVisible = fragment.listView.getFirstVisiblePosition();
           View v = fragment.listView.getChildAt(0);
           fragment.savedOffset = (v == null) ? 0 : v.getTop();
           if (fragment.selectionMode)
			holder.selectBox.setVisibility(View.VISIBLE);
		else {
			holder.selectBox.setVisibility(View.GONE);
			holder.selectBox.setChecked(false);
		}
           // Binding the last loaded row while the fragment is not marked loaded restarts loader
           // 0, with the fragment as its callbacks.
           if (c.getPosition() == fragment.rowCount - 1
					&& fragment.loaded == false) {
				{
					fragment.getLoaderManager().restartLoader(0, null, fragment);
				}
			}
           if (holder.showHeader) {            
       			holder.headerLayout.setVisibility(View.VISIBLE);
       			SimpleDateFormat df = new SimpleDateFormat("dd, MMM yyyy");
       			String dateText = df.format(new Date(c
       					.getLong(c.getColumnIndex("date"))));
       			// Today and yesterday are found by comparing day strings; yesterday is now minus
       			// 1000 * 60 * 60 * 24 = 86,400,000 ms.
       			if (dateText.equals(df.format(new Date())))
       				dateText = fragment.getString(R.string.today);
       			else if (dateText.equals(df.format(new Date(
       					System.currentTimeMillis() - 1000 * 60 * 60 * 24))))
       				dateText = fragment.getString(R.string.yesterday);
       			holder.headerText.setText(dateText);
       		} else {
       			holder.headerLayout.setVisibility(View.GONE);
       		}
           String number = c.getString(c.getColumnIndex("number"));
   		String duration = c.getString(c
   				.getColumnIndex("duration"));
   		int type = c.getInt(c.getColumnIndex("type"));
   		long date = c.getLong(c.getColumnIndex("date"));
   		holder.id = c
   				.getLong(c.getColumnIndex("_id"));

   		if (fragment.selectedIds
   				.contains(holder.id)) {
   			holder.selectBox
   					.setChecked(true);
   		} else {
   			holder.selectBox
   					.setChecked(false);
   		}

   		DateFormat dfTime = DateFormat
   				.getTimeInstance(DateFormat.SHORT);
   		holder.timeText.setText(dfTime
   				.format(new Date(date)));
   		// Types 1, 0 and 2 use the platform incoming, outgoing and missed icons, and type 3 uses
   		// an app drawable; any other type leaves the background the recycled view already had.
   		if (type == 1)
   			holder.typeIcon
   					.setBackgroundResource(android.R.drawable.sym_call_incoming);
   		else if(type == 0)
   			holder.typeIcon
					.setBackgroundResource(android.R.drawable.sym_call_outgoing);
   		else if(type == 2)
   			holder.typeIcon
					.setBackgroundResource(android.R.drawable.sym_call_missed);
   		else if(type==3){
   			holder.typeIcon.setBackgroundResource(R.drawable.outgoing_callthrough);
   		}

   		// Name and photo appear only when the handler runs these tasks; until then the row keeps
   		// what the recycled view showed.
   		fragment.handler.post(new CallLogAdapterNameTask(this, number,
   				holder));
   		fragment.handler.post(new CallLogAdapterPhotoTask(this, number,
   				holder));

   		// The duration column must parse as a long; Long.parseLong throws NumberFormatException
   		// otherwise, also on null.
   		holder.durationText.setText(DurationFormatter.formatDuration(
   				Long.parseLong(duration)).toString());

   		holder.itemLayout.setOnClickListener(new CallLogItemClickListener(this, number, holder));
		holder.itemLayout.setOnLongClickListener(new CallLogItemLongClickListener(this));

   		holder.selectBox
   				.setOnCheckedChangeListener(new CallLogItemCheckListener(this));
       }
    }
    
    @Override
    public final boolean areAllItemsEnabled()
    {
        return false;
    }

    
}
