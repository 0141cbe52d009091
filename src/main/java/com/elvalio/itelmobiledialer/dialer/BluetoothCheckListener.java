/*
 * The Bluetooth toggle on the call screen: every change goes to the activity's setBluetoothOn, and
 * turning it off also records the earpiece as the shared audio route.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.CompoundButton;

import com.elvalio.itelmobiledialer.media.AudioRouteState;

final class BluetoothCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CallFrameGUIActivity activity;

	BluetoothCheckListener(CallFrameGUIActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.setBluetoothOn(isChecked);
		// Only the off case writes the route here; turning it on leaves AudioRouteState unchanged
		// in this listener.
		if (!isChecked)
			AudioRouteState.currentRoute = AudioRouteState.EARPIECE;
	}
}
