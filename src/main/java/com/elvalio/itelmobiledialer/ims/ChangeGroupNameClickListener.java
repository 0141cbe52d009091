/*
 * One listener handles three buttons and tells them apart by view id. The menu item creates and
 * shows the dialog and registers this same object for the dialog's OK and Cancel, so the later
 * clicks come back here.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

// the menu's "change group name" opens the dialog; its OK renames the group, its Cancel closes it
final class ChangeGroupNameClickListener implements View.OnClickListener {

	final SendMessageActivity activity;
	/**
	 * This is set only by the menu branch; the OK and Cancel branches use it and can only fire on
	 * the dialog it refers to.
	 */
	private ChangeGroupNameDialog dialog;

	ChangeGroupNameClickListener(SendMessageActivity sendmessageactivity) {
		super();
		activity = sendmessageactivity;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.buttonOK) {
			SendMessageActivity.changeGroupName(activity, dialog.getGroupName());
			dialog.dismiss();
		} else if (view.getId() == R.id.buttonCancel) {
			dialog.dismiss();
		} else {
			activity.toggleOptions();
			dialog = new ChangeGroupNameDialog(activity).setOkListener(this).setCancelListener(this);
			dialog.show(activity.getSupportFragmentManager(), "dialog");
		}
	}
}
