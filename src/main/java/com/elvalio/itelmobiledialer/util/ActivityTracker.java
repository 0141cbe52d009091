package com.elvalio.itelmobiledialer.util;

// Whether the app is in the foreground: the screens report when they come up and when the user leaves them.
public final class ActivityTracker {

	public static volatile boolean inForeground;

	public static void activityResumed() {
		inForeground = true;
	}

	public static void userLeaving() {
		inForeground = false;
	}
}
