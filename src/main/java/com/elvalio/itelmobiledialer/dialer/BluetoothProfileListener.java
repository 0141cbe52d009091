/*
 * Receives the headset profile proxy and keeps it on the call activity. If a headset is connected,
 * the call audio moves to it; otherwise control passes to noHeadset, which ResumeProfileListener
 * overrides so that the settings screen is not opened a second time.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.media.AudioRouteState;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

// Routes the call to a connected headset; with none, opens the Bluetooth settings and checks again on resume
class BluetoothProfileListener implements BluetoothProfile.ServiceListener {
	final CallFrameGUIActivity activity;

	BluetoothProfileListener(CallFrameGUIActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(int profile, BluetoothProfile proxy) {
		// The proxy is stored even when no device is connected, so the activity holds it until
		// onServiceDisconnected clears it.
		activity.bluetoothHeadset = (BluetoothHeadset) proxy;
		if (proxy.getConnectedDevices().isEmpty()) {
			noHeadset();
			return;
		}
		Toast.makeText(activity, activity.getString(R.string.bluetooth_on),
				Toast.LENGTH_SHORT).show();
		// The engine is told to start Bluetooth audio before the shared route is recorded as
		// BLUETOOTH.
		activity.sendCallCommand("from_call", "start_bluetooth");
		AudioRouteState.currentRoute = AudioRouteState.BLUETOOTH;
	}

	void noHeadset() {
		// The pending mark is set before the settings screen opens, so it is already in place when
		// this activity is paused.
		CallFrameGUIActivity.markBluetoothPending(activity);
		activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
	}

	@Override
	public final void onServiceDisconnected(int profile) {
		activity.bluetoothHeadset = null;
	}
}
