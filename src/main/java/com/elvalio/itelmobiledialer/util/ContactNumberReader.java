/*
 * Lazily creates one shared instance. readNumbers queries the picked contact's URI for id and name
 * and returns the name first, followed by every number ContactLookup.getPhoneNumbers finds for
 * that id.
 */
package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

import java.util.LinkedList;
import java.util.List;

// reads a picked contact: its name first, then its numbers
public final class ContactNumberReader {

	private static ContactNumberReader instance;

	public static synchronized ContactNumberReader getInstance() {
		if (instance == null) {
			instance = new ContactNumberReader();
		}
		return instance;
	}

	public List<String> readNumbers(Context context, Uri contactData) {
		List<String> list = new LinkedList<String>();
		Cursor cursor = context.getContentResolver().query(contactData, new String[] { Contacts._ID, Contacts.DISPLAY_NAME }, null, null, null);
		// When the URI matches no row, the list is returned empty, without even a name.
		if (cursor.moveToFirst()) {
			list.add(cursor.getString(1));
			list.addAll(ContactLookup.getPhoneNumbers(context, cursor.getString(0)));
		}
		cursor.close();
		return list;
	}
}
