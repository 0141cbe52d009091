/*
 * Runnable that shows a row's contact photo, fetched by phone number on first use and then read
 * from the owning adapter's bitmapCache, with a placeholder image when no photo exists.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.graphics.Bitmap;

import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

final class CallLogPhotoTask implements Runnable {
	final CallLogCursorAdapter owner;
	private final String number;
	private final CallLogItemHolder holder;

	CallLogPhotoTask(CallLogCursorAdapter callLogCursorAdapter, String number,
			CallLogItemHolder view) {
		this.owner = callLogCursorAdapter;
		this.number = number;
		this.holder=view;
	
	}

	@Override
	public final void run() {
		Bitmap photo = null;
		// A cached null counts as looked up, so numbers without photos are not queried again.
		if (!owner.bitmapCache.containsKey(number)) {
			photo = ContactLookup
					.getContactPhoto(owner.fragment.getActivity(), number);
			owner.bitmapCache.put(number, photo);
		} else {
			photo = (Bitmap) owner.bitmapCache
					.get(number);
		}
		if (photo == null) {
			holder.contactImage.setImageResource(R.drawable.pic_phonebook_no_image);
		} else {
			holder.contactImage.setImageBitmap(photo);
		}
	}
}
