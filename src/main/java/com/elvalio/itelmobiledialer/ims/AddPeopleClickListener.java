package com.elvalio.itelmobiledialer.ims;

import android.content.Intent;
import android.view.View;

// picks people to add: to the group, or to a new group with this chat's contact (onActivityResult, 1001)
final class AddPeopleClickListener implements View.OnClickListener {

	final SendMessageActivity activity;

	AddPeopleClickListener(SendMessageActivity sendmessageactivity) {
		super();
		activity = sendmessageactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.toggleOptions();
		activity.startActivityForResult(new Intent(activity, IMSPeopleSelectionActivity.class), 1001);
	}
}
