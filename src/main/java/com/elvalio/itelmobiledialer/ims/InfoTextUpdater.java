/*
 * Runnable that, when run, shows a fixed text in the activity's info TextView; because it touches
 * a view, it must run on the activity's UI thread.
 */
package com.elvalio.itelmobiledialer.ims;

import android.widget.TextView;

import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

final class InfoTextUpdater implements Runnable {
	final SendMessageActivity activity;
	private final CharSequence text;

	InfoTextUpdater(SendMessageActivity sendmessageactivity, CharSequence charsequence) {
		super();
		activity = sendmessageactivity;
		text = charsequence;
	}

	@Override
	public final void run()
	{
		((TextView) activity.findViewById(R.id.info)).setText(text);
	}
}
