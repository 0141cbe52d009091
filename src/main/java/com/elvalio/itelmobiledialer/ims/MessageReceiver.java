/*
 * Handles one broadcast by checking four optional extras in turn, so one intent can act on
 * several. A status change refreshes the status text and online indicator from static fields. A
 * new message for this conversation restarts loader 0. A created group fills in a group chat still
 * lacking an id. An updated group rereads its name and members from the database.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvalio.itelmobiledialer.dialer.ITelMobileDialerGUI;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

// what the engine tells the chat on com.elvalio.itelmobiledialer.messageintent
public final class MessageReceiver extends BroadcastReceiver {

	public static final String EXTRA_CHANGE_STATUS = "changestatus";
	public static final String EXTRA_NEW_MESSAGE = "newmessage";
	public static final String EXTRA_GROUP_CREATED = "groupcreated";
	public static final String EXTRA_GROUP_UPDATED = "groupupdated";

	final SendMessageActivity activity;

	MessageReceiver(SendMessageActivity sendmessageactivity) {
		super();
		activity = sendmessageactivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getBooleanExtra(EXTRA_CHANGE_STATUS, false)) {
			activity.updateStatus(ITelMobileDialerGUI.statusText);
			activity.setOnlineIndicator(SIPProvider.registered);
		}
		String key = intent.getStringExtra(EXTRA_NEW_MESSAGE);
		// The key may be either the one-to-one number or the group id, so one check serves both
		// kinds of chat; keys for other conversations are ignored.
		if (key != null && (key.equals(activity.number) || key.equals(activity.groupId))) {
			SendMessageActivity.markWaitingForLoad(activity);
			activity.getSupportLoaderManager().restartLoader(0, null, activity);
		}
		String[] group = intent.getStringArrayExtra(EXTRA_GROUP_CREATED);
		// group[0] is the new id and group[1] its name; because of the groupId == null test, a
		// chat that already has a group is never rebound by a later creation broadcast.
		if (group != null && activity.isGroupChat && activity.groupId == null) {
			// the group this chat asked for: input opens now that it has an id
			activity.groupId = group[0];
			activity.groupName = group[1];
			activity.nameText.setText(group[1]);
			activity.messageInput.setEnabled(true);
			activity.messageInput.setHint(R.string.chat_message_hint);
			SendMessageActivity.showMessageControls(activity);
			activity.getSupportLoaderManager().restartLoader(0, null, activity);
		}
		key = intent.getStringExtra(EXTRA_GROUP_UPDATED);
		if (key != null && key.equals(activity.groupId)) {
			activity.groupName = activity.db.getGroupName(key);
			activity.nameText.setText(activity.groupName);
			activity.participants = activity.db.getGroupMembers(key);
			activity.refreshParticipants();
		}
	}
}
