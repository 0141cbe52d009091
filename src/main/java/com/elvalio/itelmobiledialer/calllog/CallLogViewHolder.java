/*
 * Filled once per row view and kept as the row's tag. id is the row's _id, which the check
 * listener reads through holderOf to add it to or remove it from the selection.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// Row views of the history list (CallLogAdapter)
final class CallLogViewHolder {
	CheckBox selectBox;
	LinearLayout itemLayout;
	LinearLayout headerLayout;
	boolean showHeader;
	TextView headerText;
	TextView nameText;
	TextView numberText;
	TextView timeText;
	TextView durationText;
	ImageView typeIcon;
	ImageView contactImage;
	long id;
}
