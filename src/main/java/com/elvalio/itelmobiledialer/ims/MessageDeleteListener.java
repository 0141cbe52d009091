package com.elvalio.itelmobiledialer.ims;

import android.view.View;

// deletes the long-pressed message from the store; the list reloads on the store's change notice
final class MessageDeleteListener implements View.OnClickListener {
	final MessageOptionsPopup popup;

	MessageDeleteListener(MessageOptionsPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		SendMessageActivity activity = (SendMessageActivity) popup.context;
		popup.database.deleteMessageByDate(activity.isGroupChat ? activity.groupId : activity.number,
				SendMessageActivity.lastMessageDate);
		popup.dismiss();
	}
}
