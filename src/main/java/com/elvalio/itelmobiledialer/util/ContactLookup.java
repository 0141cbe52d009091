/*
 * Reads and writes phone contact data through the content resolver. Most reads go through
 * readFirst, which queries one column and returns the first row's value or null. lookup layers a
 * PhoneLookup query by number on top of it, and toUri and decode turn results into Uris and
 * Bitmaps. The only write is the starred flag.
 */
package com.elvalio.itelmobiledialer.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ContactLookup
{
	/**
	 * Returns null when there is no cursor or no row; finally closes the cursor on every path,
	 * even if getString throws.
	 */
	private static String readFirst(Context context, Uri uri, String column,
			String selection, String[] args)
	{
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { column }, selection, args, null);
		if (cursor == null)
			return null;
		try
		{
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
		finally
		{
			cursor.close();
		}
	}

	// a column of the contact having this number (loosely matched)
	private static String lookup(Context context, String number, String column)
	{
		// A null or empty number returns null before any query runs.
		if (number == null || number.length() == 0)
			return null;
		// Encoding keeps characters such as + or # inside the single path segment of the filter
		// URI.
		return readFirst(context, Uri.withAppendedPath(
				PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), column,
				null, null);
	}

	private static Uri toUri(String value)
	{
		return value == null ? null : Uri.parse(value);
	}

	private static Bitmap decode(InputStream in)
	{
		if (in == null)
			return null;
		// try-with-resources closes the stream after decoding; an IOException from closing gives
		// null instead of propagating.
		try (InputStream stream = in)
		{
			return BitmapFactory.decodeStream(stream);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public static String getContactName(Context context, String number)
	{
		return lookup(context, number, PhoneLookup.DISPLAY_NAME);
	}

	public static String getContactId(Context context, String number)
	{
		return lookup(context, number, PhoneLookup._ID);
	}

	public static Uri getContactPhotoUri(Context context, String number)
	{
		return toUri(lookup(context, number, PhoneLookup.PHOTO_URI));
	}

	public static Bitmap getContactPhoto(Context context, String number)
	{
		String id = getContactId(context, number);
		// A number with no matching contact gives null before the id overload is called.
		return id == null ? null : getContactPhoto(context, Long.valueOf(id));
	}

	public static Bitmap getContactPhoto(Context context, Long contactId)
	{
		// true asks for the high-resolution photo; getContactPhotoCompat uses the two-argument
		// form, which gives the thumbnail.
		return decode(Contacts.openContactPhotoInputStream(
				context.getContentResolver(),
				ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId), true));
	}

	public static Bitmap getContactPhotoCompat(Context context, Long contactId)
	{
		return decode(Contacts.openContactPhotoInputStream(
				context.getContentResolver(),
				ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId)));
	}

	public static Uri getPhotoUri(Context context, Long contactId)
	{
		return toUri(readFirst(context, Contacts.CONTENT_URI,
				Contacts.PHOTO_URI, Contacts._ID + " = ?",
				new String[] { contactId + "" }));
	}

	public static Uri getOwnerPhotoUri(Context context)
	{
		return toUri(readFirst(context, ContactsContract.Profile.CONTENT_URI,
				Contacts.PHOTO_URI, null, null));
	}

	public static boolean isFavourite(Context context, String contactId)
	{
		// STARRED is read back as a string; with "1".equals, a missing contact (null) counts as
		// not a favourite.
		return "1".equals(readFirst(context, Contacts.CONTENT_URI,
				Contacts.STARRED, Contacts._ID + " = ?",
				new String[] { contactId }));
	}

	public static void setFavourite(Context context, String contactId,
			boolean favourite)
	{
		ContentValues values = new ContentValues();
		// Writes 1 or 0 to the row whose _ID matches; an unknown id updates nothing.
		values.put(Contacts.STARRED, favourite ? 1 : 0);
		context.getContentResolver().update(Contacts.CONTENT_URI, values,
				Contacts._ID + " = ?", new String[] { contactId });
	}

	public static ArrayList<String> getPhoneNumbers(Context context,
			String contactId)
	{
		ArrayList<String> numbers = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.NUMBER }, Phone.CONTACT_ID + " = ?",
				new String[] { contactId }, null);
		if (cursor == null)
			return numbers;
		while (cursor.moveToNext())
		{
			numbers.add(cursor.getString(0));
		}
		cursor.close();
		return numbers;
	}
}
