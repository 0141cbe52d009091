package com.elvalio.itelmobiledialer.asyncloading;

import android.content.Context;
import android.graphics.Bitmap;

import com.elvalio.itelmobiledialer.util.ContactLookup;

// Loads the photo of the phone contact that has the given number
public final class ContactImageWorker extends ImageWorker {
	private final Context context;

	public ContactImageWorker(Context context) {
		super(context);
		this.context = context.getApplicationContext();
	}

	@Override
	protected final Bitmap processBitmap(Object number) {
		return ContactLookup.getContactPhoto(context, (String) number);
	}
}
