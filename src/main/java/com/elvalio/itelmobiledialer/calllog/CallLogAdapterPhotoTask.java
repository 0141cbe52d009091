/*
 * Runnable that shows a call-log row's contact photo, looking it up by phone number only the first
 * time that number is seen and reusing the adapter's photoCache afterwards.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.graphics.Bitmap;

import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

final class CallLogAdapterPhotoTask implements Runnable {
	final CallLogAdapter owner;
	private final String number;
	private final CallLogViewHolder holder;

	CallLogAdapterPhotoTask(CallLogAdapter callLogAdapter, String number,
			CallLogViewHolder view) {
		this.owner = callLogAdapter;
		this.number = number;
		this.holder=view;
	
	}

	@Override
	public final void run() {
		Bitmap photo = null;
		// containsKey is used, not a null check, so a cached null (no photo) is not looked up
		// again.
		if (!owner.photoCache.containsKey(number)) {
			photo = ContactLookup
					.getContactPhoto(owner.fragment.getActivity(), number);
			owner.photoCache.put(number, photo);
		} else {
			photo = (Bitmap) owner.photoCache
					.get(number);
		}
		// A missing photo falls back to the placeholder image.
		if (photo == null) {
			holder.contactImage.setImageResource(R.drawable.pic_phonebook_no_image);
		} else {
			holder.contactImage.setImageBitmap(photo);
		}
	}
}
