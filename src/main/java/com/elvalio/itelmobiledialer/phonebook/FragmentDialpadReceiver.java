package com.elvalio.itelmobiledialer.phonebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// the dialpad comes up: hide the number's options, else leave the details,
// and switch to the dialer tab
final class FragmentDialpadReceiver extends BroadcastReceiver
{
	final ShowDetailsFragment fragment;

	FragmentDialpadReceiver(ShowDetailsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		PhoneBookContainerActivity activity = (PhoneBookContainerActivity) fragment
				.getActivity();
		activity.hideShowOptions();
		activity.goToDialer();
	}
}
