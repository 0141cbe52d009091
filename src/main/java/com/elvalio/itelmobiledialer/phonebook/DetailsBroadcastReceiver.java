package com.elvalio.itelmobiledialer.phonebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// the dialpad comes up: hide the number's options, else leave the details
final class DetailsBroadcastReceiver extends BroadcastReceiver
{
	final ShowDetailsActivity activity;

	DetailsBroadcastReceiver(ShowDetailsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		activity.onBackPressed();
	}
}
