/*
 * Starts loader 0 with the fragment as its callbacks; initLoader reuses that loader if it already
 * exists.
 */
package com.elvalio.itelmobiledialer.calllog;

final class CallLogListStartLoadTask implements Runnable {
	final CallLogListFragment fragment;

	CallLogListStartLoadTask(CallLogListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.getLoaderManager().initLoader(0, null, fragment);
	}
}
