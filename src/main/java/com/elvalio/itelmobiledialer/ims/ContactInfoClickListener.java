/*
 * On a one-to-one chat a tap on the contact bar does nothing; only a group chat opens the members
 * dialog, using the activity's current participants.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

// the contact bar: a group chat shows its members
final class ContactInfoClickListener implements View.OnClickListener {

	final SendMessageActivity activity;

	ContactInfoClickListener(SendMessageActivity sendmessageactivity) {
		super();
		activity = sendmessageactivity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.isGroupChat) {
			SendMessageActivity.showMembersDialog(activity, activity.participants);
		}
	}
}
