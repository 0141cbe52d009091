/*
 * Binds chat message rows from a cursor. Each row has an incoming part, an outgoing part, a
 * system-message text and a day header, and bindView shows the part that matches the messagetype
 * column (1 incoming, 0 outgoing, 2 system). Contact photos and the user's own photo are loaded
 * once and kept in imageCache, keyed by number or by "ownimage", with a placeholder bitmap for
 * missing ones. Binding the first row bumps the activity's page and restarts its loader, and each
 * bound row gets long-press listeners that open the activity's options popup.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.itelmobiledialer.util.Emoticons;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

final class MessageAdapter extends CursorAdapter {

	final SendMessageActivity activity;
	DateFormat dateFormat;
	/**
	 * Maps a number, or the key "ownimage", to its Bitmap. A null value records that no photo was
	 * found, so the lookup is not repeated.
	 */
	private HashMap imageCache;
	private Bitmap placeholderBitmap;

	public MessageAdapter(SendMessageActivity sendmessageactivity ) {
		super(sendmessageactivity, null, false);
		imageCache = new HashMap();
		// Formats dates to day precision, so two timestamps with equal strings fall on the same
		// calendar day.
		dateFormat = new SimpleDateFormat("dd, MMM yyyy");
		activity = sendmessageactivity;

		placeholderBitmap = BitmapFactory.decodeResource(sendmessageactivity.getResources(), R.drawable.pic_phonebook_no_image);
	}

	/**
	 * Uses the cached bitmap unless refresh is set. A cache miss or a refresh loads the photo at
	 * displayHeight square and caches it, or caches null if none is found. Both a cached null and
	 * a failed load end with the placeholder.
	 */
	private void loadContactImage(String number, MessageViewHolder holder, Context context, boolean refresh) {
		if (imageCache.containsKey(number) && !refresh) {
			Bitmap bitmap = (Bitmap) imageCache.get(number);
			if (bitmap != null) {
				holder.heImage.setImageBitmap(bitmap);
				return;
			}
		}
		else {
			Bitmap photo = ImageUtils.loadContactPhoto(context, number, activity.displayHeight, activity.displayHeight);
			if (photo == null) {
				imageCache.put(number, null);
			}
			else {
				Log.d("MobileDialer", "bitmap he width " + photo.getWidth() + " height " + photo.getHeight());
				imageCache.put(number, photo);
				holder.heImage.setImageBitmap(photo);
				return;
			}
		}
		holder.heImage.setImageBitmap(placeholderBitmap);
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup viewgroup)
	{
		View view = activity.getLayoutInflater().inflate(R.layout.ims_message_row, null);
		MessageViewHolder holder = new MessageViewHolder();
		holder.heLayout = (RelativeLayout) view.findViewById(R.id.he);
		holder.meLayout = (RelativeLayout) view.findViewById(R.id.me);
		holder.headerLayout = (LinearLayout) view.findViewById(R.id.time_header);
		holder.headerText = (TextView) view.findViewById(R.id.time_header_text);
		holder.heMessage = (TextView) view.findViewById(R.id.message_he);
		holder.heTime = (TextView) view.findViewById(R.id.time_he);
		holder.meMessage = (TextView) view.findViewById(R.id.message_me);
		holder.meTime = (TextView) view.findViewById(R.id.time_me);
		holder.deliveryStatus = (ImageView) view.findViewById(R.id.delivery_status);
		holder.meImage = (ImageView) view.findViewById(R.id.contact_image_me);
		holder.heImage = (ImageView) view.findViewById(R.id.contact_image_he);
		holder.systemMessage = (TextView) view.findViewById(R.id.system_message_text_view);
		holder.heName = (TextView) view.findViewById(R.id.contact_name_he);
		view.setTag(holder);
		return view;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		MessageViewHolder holder = (MessageViewHolder) view.getTag();
		String text = cursor.getString(cursor.getColumnIndex("messagecontent"));
		cursor.getLong(cursor.getColumnIndex("_id"));
		String number = cursor.getString(cursor.getColumnIndex("number"));
		Long date = cursor.getLong(cursor.getColumnIndex("date"));
		short messageType = cursor.getShort(cursor.getColumnIndex("messagetype"));
		int deliveryStatus = cursor.getInt(cursor.getColumnIndex("deliverystatus"));
		int position = cursor.getPosition();
		String day = dateFormat.format(date);
		String previousDay = "";

		// Reads the previous row's date to decide on a day header, then moves back; without moving
		// back, the getPosition check below would see the previous row.
		if (cursor.moveToPosition(position - 1)) {
			previousDay = dateFormat.format(cursor.getLong(cursor.getColumnIndex("date")));
		}
		cursor.moveToPosition(position);

		boolean newDay;
		// The first row has no previous day and always gets a header; later rows get one only when
		// their formatted day differs from the row above.
		if (!previousDay.equalsIgnoreCase("")) {
			if (day.equalsIgnoreCase(previousDay)) {
				newDay = false;
			}
			else {
				newDay = true;
			}
		}
		else {
			newDay = true;
		}

		if (newDay) {
			String header;

			// Today's and yesterday's dates are formatted the same way, so the header reads the
			// localised today or yesterday string, otherwise the formatted day.
			if (day.equals(dateFormat.format(new Date()))) {
				header = activity.getString(R.string.today);
			}
			else if (day.equals(dateFormat.format(new Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS)))) {
				header = activity.getString(R.string.yesterday);
			}
			else {
				header = day;
			}

			holder.headerLayout.setVisibility(View.VISIBLE);
			holder.headerText.setText(header);
		}
		else {
			holder.headerLayout.setVisibility(View.GONE);
		}

		if (messageType == 1) {
			holder.meLayout.setVisibility(View.GONE);
			holder.heLayout.setVisibility(View.VISIBLE);
			holder.systemMessage.setVisibility(View.GONE);
			holder.heMessage.setText(Emoticons.getSmiledText(context, text));
			holder.heTime.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(date)));

			// Names are resolved once per number and cached on the activity; a number without a
			// contact name is shown as itself.
			if (activity.displayNames.get(number) == null) {
				String contactName = ContactLookup.getContactName(activity, number);
				if (contactName == null || contactName.equals("")) {
					activity.displayNames.put(number, number);
				}
				else {
					activity.displayNames.put(number, contactName);
				}
			}

			holder.heName.setText((CharSequence) activity.displayNames.get(number));

		}
		else if (messageType == 0)
		{
			holder.heLayout.setVisibility(View.GONE);
			holder.meLayout.setVisibility(View.VISIBLE);
			holder.systemMessage.setVisibility(View.GONE);

			holder.meMessage.setText(Emoticons.getSmiledText(context, text));

			holder.meTime.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(date)));
			// Status codes map to icons: 404 failed, 200 success, 100 pending and -1 trying. Any
			// other value leaves the icon that the recycled row already had.
			if (deliveryStatus == 404)
			{
				holder.deliveryStatus.setImageResource(R.drawable.ims_sending_failed);
			}
			else if (deliveryStatus == 200)
			{
				holder.deliveryStatus.setImageResource(R.drawable.ims_sending_success);
			}
			else if (deliveryStatus == 100)
			{
				holder.deliveryStatus.setImageResource(R.drawable.ims_sending_pending);
			}
			else if (deliveryStatus == -1)
			{
				holder.deliveryStatus.setImageResource(R.drawable.ims_sending_trying);
			}

		}
		else if (messageType == 2) {
			holder.meLayout.setVisibility(View.GONE);
			holder.heLayout.setVisibility(View.GONE);
			holder.systemMessage.setVisibility(View.VISIBLE);
			holder.systemMessage.setText(text);
		}

		// Binding the top row requests the next page of older messages
		if ((cursor.getPosition() == 0) && (!activity.needsScroll)) {
			activity.currentPage = 1 + activity.currentPage;
			SendMessageActivity.markWaitingForLoad(activity);
			activity.getSupportLoaderManager().restartLoader(0, null, activity);
		}

		if (messageType == 1) {
			// A number in participantSet forces one photo reload and is then removed, so later
			// binds use the cache.
			if (activity.participantSet.contains(number)) {
				loadContactImage(number, holder, context, true);
				activity.participantSet.remove(number);
			}
			else {
				loadContactImage(number, holder, context, false);
			}
		}
		else if (messageType == 0) {
			// The own photo is looked up once. It comes from the profile image file if that exists
			// and decodes, otherwise from the owner contact's photo, each scaled to displayHeight
			// square.
			if (!imageCache.containsKey("ownimage")) {
				int imageWidth = activity.displayHeight;
				int imageHeight = activity.displayHeight;
				Bitmap ownImage = null;
				File imageFile = ImageUtils.getProfileImageFile(context, null);
                if (imageFile.exists() && (ownImage = ImageUtils.decodeBitmap(imageFile.getAbsolutePath(), imageHeight, imageWidth)) != null) {
                    ownImage = ImageUtils.scaleBitmap(ownImage, imageWidth, imageHeight);
                } else {
                    Uri ownPhotoUri = ContactLookup.getOwnerPhotoUri(context);
                    if (ownPhotoUri != null) {
	                    Bitmap ownPhoto = ImageUtils.decodeUri(context, ownPhotoUri, imageWidth, imageHeight);
	                    ownImage = ImageUtils.scaleBitmap(ownPhoto, imageWidth, imageHeight);
                    }
                }

				if (ownImage != null) {
					Log.d("MobileDialer", "bitmap me width " + ownImage.getWidth() + " height " + ownImage.getHeight());
					holder.meImage.setImageBitmap(ownImage);
					imageCache.put("ownimage", ownImage);
				}
				else {
					holder.meImage.setImageBitmap(placeholderBitmap);
					imageCache.put("ownimage", null);
				}

			}
			else {
				Bitmap cachedImage = (Bitmap) imageCache.get("ownimage");
				if (cachedImage != null) {
					holder.meImage.setImageBitmap(cachedImage);
				}
				else {
					holder.heImage.setImageBitmap(placeholderBitmap);
				}
			}

		}
		// Fresh listeners are attached on every bind because a recycled row must carry this row's
		// text and date.
		holder.heLayout.setOnLongClickListener(new HeLongClickListener(this, holder, text, date));
		holder.meLayout.setOnLongClickListener(new MeLongClickListener(this, holder, text, date));

	}
}
