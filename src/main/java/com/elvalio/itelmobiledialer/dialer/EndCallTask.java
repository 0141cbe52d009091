/*
 * A Runnable that finishes the call activity when it is run.
 */
package com.elvalio.itelmobiledialer.dialer;

final class EndCallTask implements Runnable {
	final CallFrameGUIActivity activity;

	EndCallTask(CallFrameGUIActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
