/*
 * Each click of the send view passes the chat activity to the static
 * SendMessageActivity.sendMessage.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

final class SendClickListener implements View.OnClickListener {

	final SendMessageActivity activity;

	SendClickListener(SendMessageActivity sendmessageactivity) {
		super();
		activity = sendmessageactivity;
	}

	@Override
	public final void onClick(View view) {
		SendMessageActivity.sendMessage(activity);
	}
}
