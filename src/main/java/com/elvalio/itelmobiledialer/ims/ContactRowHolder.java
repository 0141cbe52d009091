/*
 * Holds one contact row's views and its number and group id; ImsHistoryAdapter treats a null
 * groupId as a one-to-one row.
 */
package com.elvalio.itelmobiledialer.ims;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactRowHolder {
	TextView name;
	ImageView state;
	TextView status;
	TextView notification;
	ImageView contactImage;
	CheckBox checkBox;
	String number;
	String groupId;
}
