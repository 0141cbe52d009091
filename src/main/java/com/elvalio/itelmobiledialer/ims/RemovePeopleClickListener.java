/*
 * Closes the options first, then opens IMSPeopleSelectionActivity with the current participants
 * under KEY_SELECTED_NUMBERS, under request code 1002 so the activity's result handler can tell
 * this pick apart.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Intent;
import android.view.View;

// picks among the group's members those to remove (onActivityResult, 1002)
final class RemovePeopleClickListener implements View.OnClickListener {

	final SendMessageActivity activity;

	RemovePeopleClickListener(SendMessageActivity sendmessageactivity) {
		super();
		activity = sendmessageactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.toggleOptions();
		Intent intent = new Intent(activity, IMSPeopleSelectionActivity.class);
		intent.putExtra(SendMessageActivity.KEY_SELECTED_NUMBERS, activity.participants);
		activity.startActivityForResult(intent, 1002);
	}
}
