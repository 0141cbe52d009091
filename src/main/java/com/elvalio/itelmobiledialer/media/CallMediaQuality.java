package com.elvalio.itelmobiledialer.media;

// Sums the media engine's link-quality samples (percent, one a second) between two readings
public final class CallMediaQuality {
	private static int qualityScore;

	public static synchronized void addSample(int percent) {
		qualityScore += percent;
	}

	public static synchronized int getQualityScore() {
		return qualityScore;
	}

	public static synchronized void resetQualityScore() {
		qualityScore = 0;
	}
}
