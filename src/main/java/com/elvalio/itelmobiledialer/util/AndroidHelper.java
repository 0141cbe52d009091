/*
 * Two thin wrappers: joining strings with TextUtils.join, and reading the screen height in pixels
 * from display metrics.
 */
package com.elvalio.itelmobiledialer.util;

import android.app.Activity;
import android.text.TextUtils;

public final class AndroidHelper {

	public static String join(String separator, String[] items) {
		return TextUtils.join(separator, items);
	}

	public static int getDisplayHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
