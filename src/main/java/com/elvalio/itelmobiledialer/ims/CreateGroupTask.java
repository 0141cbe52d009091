/*
 * A Runnable that asks the activity to create a group from its participants and group name, read
 * when it runs.
 */
package com.elvalio.itelmobiledialer.ims;

final class CreateGroupTask implements Runnable {

	final SendMessageActivity activity;

	CreateGroupTask(SendMessageActivity sendmessageactivity) {
		super();
		activity = sendmessageactivity;
	}

	@Override
	public final void run() {
		SendMessageActivity.requestGroupCreation(activity, activity.participants, activity.groupName);
	}
}
