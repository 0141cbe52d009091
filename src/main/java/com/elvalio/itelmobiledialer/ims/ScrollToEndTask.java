/*
 * Selects the adapter's last row (count minus one), so the message list shows its end.
 */
package com.elvalio.itelmobiledialer.ims;

final class ScrollToEndTask implements Runnable {

	final SendMessageActivity activity;

	ScrollToEndTask(SendMessageActivity sendmessageactivity) {
		super();
		activity = sendmessageactivity;
	}

	@Override
	public final void run() {
		activity.messageList.setSelection(activity.messageAdapter.getCount() - 1);
	}
}
