package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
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
	private HashMap imageCache;
	private Bitmap placeholderBitmap;

	public MessageAdapter(SendMessageActivity sendmessageactivity ) {
		super(sendmessageactivity, null, false);
		imageCache = new HashMap();
		dateFormat = new SimpleDateFormat("dd, MMM yyyy");
		activity = sendmessageactivity;

		placeholderBitmap = BitmapFactory.decodeResource(sendmessageactivity.getResources(), R.drawable.pic_phonebook_no_image);
	}

	private void loadContactImage(String s, MessageViewHolder MessageViewHolder, Context context, boolean flag) {
		if (imageCache.containsKey(s) && !flag) {
			Bitmap bitmap = (Bitmap) imageCache.get(s);
			if (bitmap != null) {
				MessageViewHolder.heImage.setImageBitmap(bitmap);
				return;
			}
		}
		else {
			Bitmap bitmap1 = ImageUtils.loadContactPhoto(context, s, activity.displayHeight, activity.displayHeight);
			if (bitmap1 == null) {
				imageCache.put(s, null);
			}
			else {
				Log.d("MobileDialer", (new StringBuilder()).append("bitmap he width ").append(bitmap1.getWidth()).append(" height ").append(bitmap1.getHeight()).toString());
				imageCache.put(s, bitmap1);
				MessageViewHolder.heImage.setImageBitmap(bitmap1);
				return;
			}
		}
		MessageViewHolder.heImage.setImageBitmap(placeholderBitmap);
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup viewgroup)
	{
		View view = activity.getLayoutInflater().inflate(R.layout.ims_message_row, null);
		MessageViewHolder MessageViewHolder = new MessageViewHolder();
		MessageViewHolder.heLayout = (RelativeLayout) view.findViewById(R.id.he);
		MessageViewHolder.meLayout = (RelativeLayout) view.findViewById(R.id.me);
		MessageViewHolder.headerLayout = (LinearLayout) view.findViewById(R.id.time_header);
		MessageViewHolder.headerText = (TextView) view.findViewById(R.id.time_header_text);
		MessageViewHolder.heMessage = (TextView) view.findViewById(R.id.message_he);
		MessageViewHolder.heTime = (TextView) view.findViewById(R.id.time_he);
		MessageViewHolder.meMessage = (TextView) view.findViewById(R.id.message_me);
		MessageViewHolder.meTime = (TextView) view.findViewById(R.id.time_me);
		MessageViewHolder.deliveryStatus = (ImageView) view.findViewById(R.id.delivery_status);
		MessageViewHolder.meImage = (ImageView) view.findViewById(R.id.contact_image_me);
		MessageViewHolder.heImage = (ImageView) view.findViewById(R.id.contact_image_he);
		MessageViewHolder.systemMessage = (TextView) view.findViewById(R.id.system_message_text_view);
		MessageViewHolder.heName = (TextView) view.findViewById(R.id.contact_name_he);
		view.setTag(MessageViewHolder);
		return view;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		MessageViewHolder MessageViewHolder = (MessageViewHolder) view.getTag();
		String s = cursor.getString(cursor.getColumnIndex("messagecontent"));
		cursor.getLong(cursor.getColumnIndex("_id"));
		String s2 = cursor.getString(cursor.getColumnIndex("number"));
		Long long1 = Long.valueOf(cursor.getLong(cursor.getColumnIndex("date")));
		short word0 = cursor.getShort(cursor.getColumnIndex("messagetype"));
		int i = cursor.getInt(cursor.getColumnIndex("deliverystatus"));
		int j = cursor.getPosition();
		String s1 = dateFormat.format(Long.valueOf(cursor.getLong(cursor.getColumnIndex("date"))));
		String s3 = "";

		if (cursor.moveToPosition(j - 1)) {
			s3 = dateFormat.format(Long.valueOf(cursor.getLong(cursor.getColumnIndex("date"))));
		}
		cursor.moveToPosition(j);

		boolean flag;
		if (!s3.equalsIgnoreCase("")) {
			if (s1.equalsIgnoreCase(s3)) {
				flag = false;
			}
			else {
				flag = true;
			}
		}
		else {
			flag = true;
		}

		if (flag) {
			String s4;

			s1 = dateFormat.format(Long.valueOf(cursor.getLong(cursor.getColumnIndex("date"))));
			if (s1.equals(dateFormat.format(new Date()))) {
				s4 = activity.getString(R.string.today);
			}
			else if (s1.equals(dateFormat.format(new Date(System.currentTimeMillis() - 0x5265c00L)))) {
				s4 = activity.getString(R.string.yesterday);
			}
			else {
				s4 = s1;
			}

			MessageViewHolder.headerLayout.setVisibility(View.VISIBLE);
			MessageViewHolder.headerText.setText(s4);
		}
		else {
			MessageViewHolder.headerLayout.setVisibility(View.GONE);
		}

		if (word0 == 1) {
			MessageViewHolder.meLayout.setVisibility(View.GONE);
			MessageViewHolder.heLayout.setVisibility(View.VISIBLE);
			MessageViewHolder.systemMessage.setVisibility(View.GONE);
			MessageViewHolder.heMessage.setText(Emoticons.getSmiledText(context, s));
			MessageViewHolder.heTime.setText(DateFormat.getTimeInstance(3).format(new Date(long1.longValue())));

			if ((String) activity.displayNames.get(s2) == null) {
				String contactName = ContactLookup.getContactName(activity, s2);
				if (contactName == null || contactName.equals("")) {
					activity.displayNames.put(s2, s2);
				}
				else {
					activity.displayNames.put(s2, contactName);
				}
			}

			MessageViewHolder.heName.setText((CharSequence) activity.displayNames.get(s2));

		}
		else if (word0 == 0)
		{
			MessageViewHolder.heLayout.setVisibility(View.GONE);
			MessageViewHolder.meLayout.setVisibility(View.VISIBLE);
			MessageViewHolder.systemMessage.setVisibility(View.GONE);

			MessageViewHolder.meMessage.setText(Emoticons.getSmiledText(context, s));

			MessageViewHolder.meTime.setText(DateFormat.getTimeInstance(3).format(new Date(long1.longValue())));
			if (i == 404)
			{
				MessageViewHolder.deliveryStatus.setImageResource(R.drawable.ims_sending_failed);
			}
			else if (i == 200)
			{
				MessageViewHolder.deliveryStatus.setImageResource(R.drawable.ims_sending_success);
			}
			else if (i == 100)
			{
				MessageViewHolder.deliveryStatus.setImageResource(R.drawable.ims_sending_pending);
			}
			else if (i == -1)
			{
				MessageViewHolder.deliveryStatus.setImageResource(R.drawable.ims_sending_trying);
			}

		}
		else if (word0 == 2) {
			MessageViewHolder.meLayout.setVisibility(View.GONE);
			MessageViewHolder.heLayout.setVisibility(View.GONE);
			MessageViewHolder.systemMessage.setVisibility(View.VISIBLE);
			MessageViewHolder.systemMessage.setText(s);
		}

		// Binding the top row requests the next page of older messages
		if ((cursor.getPosition() == 0) && (!activity.needsScroll)) {
			activity.currentPage = 1 + activity.currentPage;
			SendMessageActivity.markWaitingForLoad(activity);
			activity.getSupportLoaderManager().restartLoader(0, null, activity);
		}

		if (word0 == 1) {
			if (activity.participantSet.contains(s2)) {
				loadContactImage(s2, MessageViewHolder, context, true);
				activity.participantSet.remove(s2);
			}
			else {
				loadContactImage(s2, MessageViewHolder, context, false);
			}
		}
		else if (word0 == 0) {
			if (!imageCache.containsKey("ownimage")) {
				int displayHeight = activity.displayHeight;
				int displayHeight2 = activity.displayHeight;
				Bitmap displayHeight3 = null;
				File imageFile = ImageUtils.getProfileImageFile(context, null);
                if (imageFile.exists() && (displayHeight3 = ImageUtils.decodeBitmap(imageFile.getAbsolutePath(), displayHeight2, displayHeight)) != null) {
                    displayHeight3 = ImageUtils.scaleBitmap(displayHeight3, displayHeight, displayHeight2);
                } else {
                    Uri localUri = ContactLookup.getOwnerPhotoUri(context);
                    if (localUri != null) {
	                    Bitmap localBitmap1 = ImageUtils.decodeUri(context, localUri, displayHeight, displayHeight2);
	                    displayHeight3 = ImageUtils.scaleBitmap(localBitmap1, displayHeight, displayHeight2);
                    }
                }

				if (displayHeight3 != null) {
					Log.d("MobileDialer", (new StringBuilder()).append("bitmap me width ").append(displayHeight3.getWidth()).append(" height ").append(displayHeight3.getHeight()).toString());
					MessageViewHolder.meImage.setImageBitmap(displayHeight3);
					imageCache.put("ownimage", displayHeight3);
				}
				else {
					MessageViewHolder.meImage.setImageBitmap(placeholderBitmap);
					imageCache.put("ownimage", null);
				}

			}
			else {
				Bitmap bitmap2 = (Bitmap) imageCache.get("ownimage");
				if (bitmap2 != null) {
					MessageViewHolder.meImage.setImageBitmap(bitmap2);
				}
				else {
					MessageViewHolder.heImage.setImageBitmap(placeholderBitmap);
				}
			}

		}
		MessageViewHolder.heLayout.setOnLongClickListener(new HeLongClickListener(this, MessageViewHolder, s, long1));
		MessageViewHolder.meLayout.setOnLongClickListener(new MeLongClickListener(this, MessageViewHolder, s, long1));

	}
}
