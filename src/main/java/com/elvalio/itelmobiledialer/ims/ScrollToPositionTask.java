package com.elvalio.itelmobiledialer.ims;

// after an older page came in: keep the row that was on top in view
final class ScrollToPositionTask implements Runnable {

	final SendMessageActivity activity;

	ScrollToPositionTask(SendMessageActivity sendmessageactivity) {
		super();
		activity = sendmessageactivity;
	}

	@Override
	public final void run() {
		activity.messageList.setSelection(activity.visiblePosition);
	}
}
