/*
 * An in-memory SQLite store answers contact queries: addContact inserts a contacts row and then
 * one phones row per number through the resolver, and query turns profile, phone_lookup and
 * contacts/<id> paths into a selection on the table chosen by the last path segment.
 */
package com.elvalio.itelmobiledialer.stubs;

// Stands in for Android's contacts provider (ContactsContract.AUTHORITY),
// which Robolectric lacks: an in-memory SQLite store answering the queries
// util.ContactLookup and the phone book make (contacts, contacts/#/photo,
// data/phones, phone_lookup/<number>, profile) and the starred update.
// Contacts are put in with addContact() by the start or a test.

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.PhoneNumberUtils;

import java.util.List;

public class PhoneContactsProvider extends ContentProvider
{
	private SQLiteDatabase db;

	public static long addContact(Context context, String name,
			boolean starred, String... numbers)
	{
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(Contacts.DISPLAY_NAME, name);
		values.put(Contacts.STARRED, starred ? 1 : 0);
		long id = Long.parseLong(resolver.insert(Contacts.CONTENT_URI, values)
				.getLastPathSegment());
		for (String number : numbers)
		{
			values = new ContentValues();
			values.put(Phone.CONTACT_ID, id);
			values.put(Phone.NUMBER, number);
			resolver.insert(Phone.CONTENT_URI, values);
		}
		return id;
	}

	@Override
	public boolean onCreate()
	{
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT,"
				+ " starred INTEGER DEFAULT 0, lookup TEXT, photo_uri TEXT, data15 BLOB)");
		db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT)");
		return true;
	}

	private static String table(Uri uri)
	{
		return "phones".equals(uri.getLastPathSegment()) ? "phones" : "contacts";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder)
	{
		List<String> path = uri.getPathSegments();
		if (path.get(0).equals("profile"))
		{
			// the phone's owner has no profile entry here
			selection = "0";
		}
		else if (path.get(0).equals("phone_lookup"))
		{
			StringBuilder ids = new StringBuilder("-1");
			Cursor phones = db.query("phones", new String[] { "contact_id", "data1" },
					null, null, null, null, null);
			while (phones.moveToNext())
			{
				if (PhoneNumberUtils.compare(phones.getString(1), path.get(1)))
					ids.append(',').append(phones.getLong(0));
			}
			phones.close();
			selection = "_id IN (" + ids + ")";
		}
		else if (path.size() > 1 && path.get(0).equals("contacts"))
		{
			selection = "_id = " + Long.parseLong(path.get(1));
		}
		Cursor cursor = db.query(table(uri), projection, selection,
				selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(),
				ContactsContract.AUTHORITY_URI);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		long id = db.insert(table(uri), null, values);
		if (table(uri).equals("contacts"))
			db.execSQL("UPDATE contacts SET lookup = '0r' || _id WHERE _id = " + id);
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.withAppendedPath(uri, id + "");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs)
	{
		int count = db.update(table(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		int count = db.delete(table(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri)
	{
		// Every URI gives null here, whereas Android's contacts provider reports a MIME type.
		return null;
	}
}
