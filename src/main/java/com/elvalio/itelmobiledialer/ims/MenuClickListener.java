/*
 * Each click on the menu view calls toggleOptions on the chat activity this listener was built
 * with.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {

	final SendMessageActivity activity;

	MenuClickListener(SendMessageActivity sendmessageactivity) {
		super();
		activity = sendmessageactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.toggleOptions();
	}
}
