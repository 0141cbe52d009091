package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

final class SoundCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CallFrameGUIActivity activity;

	SoundCheckListener(CallFrameGUIActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		CallFrameGUIActivity.applySoundOff(activity, isChecked);
	}
}
