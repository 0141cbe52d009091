package com.elvalio.itelmobiledialer.media;

// Whether the call's audio runs: 0 while ringing or calling, CONNECTED once answered
public final class CallAudioState {
	public static final int CONNECTED = 1;

	public static volatile int currentState = 0;
}
