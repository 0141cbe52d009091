package com.elvalio.itelmobiledialer.dialer;

// Back from the Bluetooth settings: still no headset, so the button goes off
final class ResumeProfileListener extends BluetoothProfileListener {

	ResumeProfileListener(CallFrameGUIActivity activity) {
		super(activity);
	}

	@Override
	void noHeadset() {
		activity.bluetoothButton.setChecked(false);
	}
}
