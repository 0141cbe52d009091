/*
 * Each tap passes "leavegroup" and the chat's group id to SendMessageActivity.sendDialerIntent,
 * then finishes the chat activity.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

final class LeaveChatClickListener implements View.OnClickListener {

	final SendMessageActivity activity;

	LeaveChatClickListener(SendMessageActivity sendmessageactivity) {
		super();
		activity = sendmessageactivity;
	}

	@Override
	public final void onClick(View view) {
		SendMessageActivity.sendDialerIntent(activity, "leavegroup", activity.groupId);
		activity.finish();
	}
}
