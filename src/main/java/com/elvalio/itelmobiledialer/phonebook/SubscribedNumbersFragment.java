package com.elvalio.itelmobiledialer.phonebook;

import android.os.Bundle;

import com.elvalio.itelmobiledialer.ims.ImsContactsFragment;
import com.elvalio.itelmobiledialer.util.ContactLookup;

// the messages tab's IMS contacts list; a tap shows the phone contact's details
public class SubscribedNumbersFragment extends ImsContactsFragment
{
	@Override
	protected void onContactClick(String number, String name)
	{
		String id = ContactLookup.getContactId(getActivity(), number);
		if (id == null)
		{
			// not in the phone's contacts: no details, open the chat
			super.onContactClick(number, name);
			return;
		}
		Bundle args = new Bundle();
		args.putLong("_id", Long.parseLong(id));
		args.putString("name", ContactLookup.getContactName(getActivity(), number));
		((DetailsDisplayListener) getActivity()).showDetails(args);
	}
}
