/*
 * Starts loader 0 with the history fragment as its callbacks; initLoader reuses that loader if it
 * already exists.
 */
package com.elvalio.itelmobiledialer.calllog;

final class CallLogStartLoadTask implements Runnable {
	final CallLogFragment fragment;

	CallLogStartLoadTask(CallLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.getLoaderManager().initLoader(0, null, fragment);
	}
}
