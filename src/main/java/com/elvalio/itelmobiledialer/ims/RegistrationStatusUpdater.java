package com.elvalio.itelmobiledialer.ims;

import android.widget.ImageView;

import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

/**
 * Runnable that, when run, sets the activity's registration status image background to a drawable
 * id fixed at construction, so it must run on the UI thread.
 */
final class RegistrationStatusUpdater implements Runnable {

	final SendMessageActivity activity;
	/**
	 * A zero id clears the background.
	 */
	private final int iconResId;

	RegistrationStatusUpdater(SendMessageActivity sendmessageactivity, int i) {
		super();
		activity = sendmessageactivity;
		iconResId = i;
	}

	@Override
	public final void run()
	{
		((ImageView) activity.findViewById(R.id.registration_status)).setBackgroundResource(iconResId);
	}
}
