package com.elvalio.itelmobiledialer.util;

import android.media.AudioManager;
import android.media.ToneGenerator;

// Plays a key's DTMF tone: 0-9 the digits, 10 star, 11 hash (ToneGenerator's TONE_DTMF_* numbering)
public class DtmfPlayer {
	/**
	 * Volume is on ToneGenerator's 0-100 scale and plays on the DTMF stream.
	 */
	private final ToneGenerator toneGenerator = new ToneGenerator(
			AudioManager.STREAM_DTMF, 80);

	public void playTone(int tone) {
		// Duration is in milliseconds; the call returns before the tone ends.
		toneGenerator.startTone(tone, 150);
	}

	public void release() {
		toneGenerator.release();
	}
}
