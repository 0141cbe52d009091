/*
 * Appends the fragment's contactId to Contacts.CONTENT_URI and starts ACTION_EDIT on that URI from
 * the fragment.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.ContentUris;
import android.content.Intent;
import android.provider.ContactsContract.Contacts;
import android.view.View;

final class EditButtonClickListener implements View.OnClickListener
{
	final ShowDetailsFragment fragment;

	EditButtonClickListener(ShowDetailsFragment fragment)
	{
		this.fragment = fragment;
	}

	// the system's contact editor
	@Override
	public void onClick(View v)
	{
		fragment.startActivity(new Intent(Intent.ACTION_EDIT, ContentUris
				.withAppendedId(Contacts.CONTENT_URI, fragment.contactId)));
	}
}
