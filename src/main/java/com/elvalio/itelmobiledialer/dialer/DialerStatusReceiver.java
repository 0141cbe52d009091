package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvalio.itelmobiledialer.ims.MessageReceiver;

// Shows the engine's status in the dialer when the engine announces a change
final class DialerStatusReceiver extends BroadcastReceiver {

	final ITelMobileDialerGUI activity;

	DialerStatusReceiver(ITelMobileDialerGUI activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getBooleanExtra(MessageReceiver.EXTRA_CHANGE_STATUS, false)) {
			activity.statusView.setText(ITelMobileDialerGUI.statusText);
		}
	}
}
