/*
 * Narrows the inherited selection to STARRED = 1 before any load; refreshList just restarts the
 * inherited loader.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.provider.ContactsContract.Contacts;

// the favourites: the starred contacts
public class ContactListFragment extends AllContactsFragment
{
	public ContactListFragment()
	{
		selection = Contacts.STARRED + " = 1";
	}

	public final void refreshList()
	{
		reloadContacts();
	}
}
