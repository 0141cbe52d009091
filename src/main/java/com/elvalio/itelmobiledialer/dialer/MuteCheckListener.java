/*
 * Passes every change of the mute toggle, with its new checked state, to the call activity's
 * static applyMute.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

final class MuteCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CallFrameGUIActivity activity;

	MuteCheckListener(CallFrameGUIActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		CallFrameGUIActivity.applyMute(activity, isChecked);
	}
}
