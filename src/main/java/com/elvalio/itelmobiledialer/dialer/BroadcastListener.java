/*
 * Takes call-state broadcasts that carry a "call_state" extra and updates the call activity. The
 * same object is also the Runnable posted on the timer text view, so removing it and posting it
 * again controls one ticking timer.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.View;

import com.elvalio.itelmobiledialer.media.CallAudioState;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

// The engine's call states drive the call screen; while connected it runs the call timer
public final class BroadcastListener extends BroadcastReceiver implements Runnable {
	public static final String EXTRA_CALL_STATE = "call_state";
	public static final String STATE_CONNECTED = "connected";
	public static final String STATE_ENDED = "ended";

	final CallFrameGUIActivity activity;
	/**
	 * The elapsedRealtime reading taken when "connected" arrived; the timer counts from here, so
	 * changes to the wall clock do not affect it.
	 */
	private long connectedAt;

	BroadcastListener(CallFrameGUIActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String state = intent.getStringExtra(EXTRA_CALL_STATE);
		// Any pending tick is removed for every state, so a repeated "connected" restarts the
		// timer instead of starting a second loop, and "ended" stops it.
		activity.callTimerText.removeCallbacks(this);
		if (STATE_CONNECTED.equals(state)) {
			CallAudioState.currentState = CallAudioState.CONNECTED;
			activity.statusText.setText(activity.getString(R.string.call_connected));
			activity.showCallingState();
			activity.qualityBar.setVisibility(View.VISIBLE);
			connectedAt = SystemClock.elapsedRealtime();
			// The first tick runs at once, showing 00:00, and then schedules the next one.
			run();
		} else if (STATE_ENDED.equals(state)) {
			CallAudioState.currentState = 0;
			activity.hideQualityBar();
		}
	}

	// Shows the call's length each second and the link quality each five
	@Override
	public final void run() {
		// Once the activity is finishing, no further tick is posted, which ends the loop.
		if (activity.isFinishing())
			return;
		// For example, 65 000 ms after connecting this gives 65 seconds, shown as 01:05, and
		// because 65 is a multiple of 5 the link quality is refreshed.
		long seconds = (SystemClock.elapsedRealtime() - connectedAt) / 1000;
		activity.callTimerText.setText(DateUtils.formatElapsedTime(seconds));
		if (seconds > 0 && seconds % 5 == 0)
			CallFrameGUIActivity.updateLinkQuality(activity);
		activity.callTimerText.postDelayed(this, 1000);
	}
}
