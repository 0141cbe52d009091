/*
 * Holds one emoticon cell's shortcut text and icon views.
 */
package com.elvalio.itelmobiledialer.ims;

import android.widget.ImageView;
import android.widget.TextView;

final class EmoticonViewHolder {
	TextView shortcut;
	ImageView icon;
}
