/*
 * A Runnable posted by CallThroughCursorAdapter that fills one row's contact photo. It asks
 * ContactLookup only when bitmapCache has no entry for the number, and it caches null results too.
 * A number without a photo is therefore looked up once and then always gets the placeholder image.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.graphics.Bitmap;

import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

final class ContactImageLoader implements Runnable {

	final CallThroughCursorAdapter adapter;
	private final CallThroughItemHolder holder;
	private final String number;

	ContactImageLoader(CallThroughCursorAdapter adapter, String number, CallThroughItemHolder holder) {
		this.adapter = adapter;
		this.number = number;
		this.holder = holder;
	}

	@Override
	public final void run() {
		Bitmap bitmap = null;
		if (!adapter.bitmapCache.containsKey(number)) {
			bitmap = ContactLookup.getContactPhoto(adapter.fragment.getActivity(), number);
			adapter.bitmapCache.put(number, bitmap);
		} else {
			bitmap = ((Bitmap) adapter.bitmapCache.get(number));
		}

		if (bitmap == null) {
			holder.contactImage.setImageResource(R.drawable.pic_phonebook_no_image);
		} else {
			holder.contactImage.setImageBitmap(bitmap);
		}
	}

}
