/*
 * Filled once per row view and stored as the row's tag. id is the call log row's _id, which the
 * check listener reads to update the selection.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// Row views of the access-number list (CallLogCursorAdapter)
class CallLogItemHolder {
	CheckBox selectCheckBox;
	LinearLayout itemLayout;
	LinearLayout headerLayout;
	boolean showHeader;
	TextView headerText;
	TextView nameText;
	TextView numberText;
	TextView timeText;
	TextView durationText;
	ImageView callTypeIcon;
	ImageView contactImage;
	long id;
}
