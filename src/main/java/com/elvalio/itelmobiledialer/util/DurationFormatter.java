package com.elvalio.itelmobiledialer.util;

// A call's duration in seconds as "m:ss", or "h:mm:ss" from an hour on.
public final class DurationFormatter {

	public static String formatDuration(long seconds) {
		long hours = seconds / 3600;
		long minutes = (seconds / 60) % 60;
		return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds % 60)
				: String.format("%d:%02d", minutes, seconds % 60);
	}
}
