package com.elvalio.itelmobiledialer.ims;

// no older page came in: the oldest message is reached, show it
final class ScrollToLastPageTask implements Runnable {

	final SendMessageActivity activity;

	ScrollToLastPageTask(SendMessageActivity sendmessageactivity) {
		super();
		activity = sendmessageactivity;
	}

	@Override
	public final void run() {
		activity.messageList.setSelection(0);
	}
}
