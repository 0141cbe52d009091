/*
 * Starts loader 0 with the tab fragment as its callbacks; initLoader reuses that loader if it
 * already exists.
 */
package com.elvalio.itelmobiledialer.calllog;

final class CallLogTabStartLoadTask implements Runnable {
	final CallLogTabFragment fragment;

	CallLogTabStartLoadTask(CallLogTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.getLoaderManager().initLoader(0, null, fragment);
	}
}
