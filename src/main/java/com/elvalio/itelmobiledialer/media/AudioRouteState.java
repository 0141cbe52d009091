package com.elvalio.itelmobiledialer.media;

// Where the call's sound goes; the call screen switches it
public final class AudioRouteState {
	public static final int EARPIECE = 0;
	public static final int SPEAKER = 1;
	public static final int BLUETOOTH = 2;

	public static volatile int currentRoute = EARPIECE;
}
