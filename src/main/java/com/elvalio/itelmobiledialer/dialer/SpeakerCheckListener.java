package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

import com.elvalio.itelmobiledialer.media.AudioRouteState;

final class SpeakerCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CallFrameGUIActivity activity;

	SpeakerCheckListener(CallFrameGUIActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		CallFrameGUIActivity.applySpeaker(activity, isChecked);
		AudioRouteState.currentRoute = isChecked ? AudioRouteState.SPEAKER
				: AudioRouteState.EARPIECE;
	}
}
