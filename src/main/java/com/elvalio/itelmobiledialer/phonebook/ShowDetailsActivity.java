/*
 * Shows one contact full screen: its name, a list of its phone numbers, a favourite star, and a
 * photo scaled to the screen width and cropped to a 160dp band around its vertical middle. The
 * contact's id, name and lookup key arrive as intent extras read in onCreate. The call, SMS and
 * IMS buttons sit in an options layout that starts hidden; each one sends the digits of
 * phoneNumber in a local broadcast and then closes the activity. Touches pass through onTouchEvent
 * to a GestureDetector. Its onScroll widens the visible band while the finger drags down, and
 * lifting the finger restores the original crop.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.util.ActivityTracker;
import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ShowDetailsActivity extends Activity implements
		GestureDetector.OnGestureListener, View.OnClickListener
{
	private GestureDetector gestureDetector;
	private ImageView contactImage;
	private float scaledHeight, screenWidth, screenHeight;
	private int imageOffset;
	private ImageButton favButton = null;
	private String name = null;
	private String lookupKey = null;
	private Handler handler;
	Long contactId = null;
	ListView phoneNumberList;
	/**
	 * phoneNumber and optionsLayout are package-visible and are never filled in or shown elsewhere
	 * in this class; the adapter, receiver and listener built with this activity can reach them.
	 */
	String phoneNumber = "";
	LinearLayout optionsLayout = null;
	private LinearLayout detailsLayout = null;
	private ImageButton callButton = null;
	private ImageButton smsButton = null;
	private ImageButton imsButton = null;
	private Bitmap contactBitmap = null;
	private Bitmap croppedBitmap = null;
	private boolean scrolled = false;

	private BroadcastReceiver dialpadReceiver = new DetailsBroadcastReceiver(
			this);

	/**
	 * Converts dp to pixels by multiplying by densityDpi / 160, with a floor of 1: 160dp at 320
	 * dpi gives 320 px, while 0.2dp at 160 dpi gives 0.2, which is raised to 1.
	 */
	private static float dpToPx(float valueInDp, Context applicationContext)
	{
		DisplayMetrics metrics = applicationContext
				.getResources().getDisplayMetrics();
		float pixels = valueInDp * (metrics.densityDpi / 160f);
		if (pixels < 1)
			return 1;
		else
			return pixels;
	}



	/**
	 * contactId is turned into text with + "", so the -1 default from onCreate becomes "-1". Any
	 * exception from the lookup is logged and leaves the star off.
	 */
	final void updateFavouriteIcon()
	{
		boolean isFavourite = false;
		try
		{
			isFavourite = ContactLookup.isFavourite(this,
					contactId + "");
		}
		catch (Exception e)
		{
			Log.e("ShowDetailsActivity",
					"Could not load favourite data. cause ("
							+ e.getMessage() + ")");
		}

		if (isFavourite)
		{
			favButton.setBackgroundResource(android.R.drawable.btn_star_big_on);
		}
		else
		{
			favButton.setBackgroundResource(android.R.drawable.btn_star_big_off);
		}
	}

	private void dispatchDialerIntent(String key, String value)
	{
		Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		intent.putExtra(key, value);
		LocalBroadcastManager.getInstance(this)
				.sendBroadcast(intent);
	}

	@Override
	public void onBackPressed()
	{

		// While the options layout is open, back only closes it and makes the number list
		// clickable again; a second back leaves the activity.
		if (optionsLayout.getVisibility() == View.VISIBLE)
		{
			optionsLayout.setVisibility(View.GONE);
			phoneNumberList.setClickable(true);
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v)
	{

		// Non-digits are stripped and the result is stored back into the field, so "+1 555-0100"
		// becomes "15550100".
		phoneNumber = phoneNumber.replaceAll("\\D", "");
		switch (v.getId())
		{

			case R.id.call_button:

				dispatchDialerIntent("startcall",
						phoneNumber);
				finish();
				Log.d("Call", phoneNumber);

				break;

			case R.id.sms_button:
				dispatchDialerIntent("startsms",
						phoneNumber);
				finish();
				Log.d("Call", phoneNumber);

				break;

			case R.id.ims_button:
				dispatchDialerIntent("startims",
						phoneNumber);
				finish();
				Log.d("Call", phoneNumber);
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonebook_show_details);
		handler = new Handler(getMainLooper());
		name = getIntent().getStringExtra("name");

		// getLongExtra falls back to -1 when no "_id" extra was passed.
		contactId = getIntent().getLongExtra("_id", -1);
		lookupKey = getIntent().getStringExtra("lookup");

		optionsLayout = (LinearLayout) findViewById(R.id.show_options_layout);
		callButton = (ImageButton) optionsLayout.findViewById(R.id.call_button);
		callButton.setOnClickListener(this);
		smsButton = (ImageButton) optionsLayout.findViewById(R.id.sms_button);
		smsButton.setOnClickListener(this);
		imsButton = (ImageButton) optionsLayout.findViewById(R.id.ims_button);
		imsButton.setOnClickListener(this);
		optionsLayout.setVisibility(View.GONE);

		detailsLayout = (LinearLayout) findViewById(R.id.show_details);

		// Registered here and unregistered in onDestroy, so the receiver lives as long as this
		// activity instance.
		LocalBroadcastManager.getInstance(this)
				.registerReceiver(dialpadReceiver,
						new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));

		favButton = (ImageButton) findViewById(R.id.fav);

		favButton.setOnClickListener(new FavouriteClickListener(this));

		updateFavouriteIcon();

		final ArrayList<String> contactNumbers = ContactLookup
				.getPhoneNumbers(this,
						contactId + "");
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		if (Build.VERSION.SDK_INT >= 13)
		{
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		}
		else
		{
			screenWidth = display.getWidth(); // deprecated
			screenHeight = display.getHeight(); // deprecated

		}

		gestureDetector = new GestureDetector(this, this);
		contactImage = (ImageView) findViewById(R.id.contact_image);
		contactImage.setMinimumHeight((int) dpToPx(160,
				ShowDetailsActivity.this));

		Uri contactImageUri = ContactLookup
				.getPhotoUri(this, contactId);
		BufferedInputStream bufferedInputStream = null;

		// With no photo URI, or (below) when the photo can't be decoded, the bundled placeholder
		// is used, so contactBitmap is never null from here on.
		if (contactImageUri == null)
		{
			contactBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.pic_phonebook_no_image);
		}
		else
		{

			try
			{
				// A FileNotFoundException leaves the stream null; decodeStream then returns null,
				// which the placeholder check below handles.
				bufferedInputStream = new BufferedInputStream(
						getContentResolver().openInputStream(contactImageUri));

			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}

			contactBitmap = BitmapFactory
					.decodeStream(bufferedInputStream);
			try
			{
				if (bufferedInputStream != null)
					bufferedInputStream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			if (contactBitmap == null)
			{
				contactBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.pic_phonebook_no_image);
			}

		}
		// Scales the photo to the screen width and keeps its aspect ratio: a 540x400 photo on a
		// 1080-wide screen gets ratio 2 and becomes 1080x800.
		float heightRatio = 1;
		if (contactBitmap.getWidth() != screenWidth)
		{
			heightRatio = (float) screenWidth / contactBitmap.getWidth();
		}
		float originalHeight = contactBitmap.getHeight();
		scaledHeight = (originalHeight * heightRatio);

		contactBitmap = Bitmap.createScaledBitmap(contactBitmap,
				(int) screenWidth, (int) scaledHeight, false);

		// Show only the vertical middle part of the scaled image
		imageOffset = (int) ((scaledHeight - dpToPx(160,
				ShowDetailsActivity.this)) / 2);

		// The offset is half of whatever exceeds the 160dp band. With scaledHeight 800 and 160dp =
		// 320 px, the offset is (800 - 320) / 2 = 240. A photo shorter than the band gives a
		// negative offset, which is clamped to 0 so the whole image is kept.
		if (imageOffset <= 0)
		{
			imageOffset = 0;
		}

		// Dropping offset rows from both top and bottom leaves 800 - 480 = 320 rows in that
		// example, which is the band height. croppedBitmap is kept so this view can be restored
		// after a drag.
		croppedBitmap = Bitmap.createBitmap(contactBitmap, 0,
				imageOffset,
				contactBitmap.getWidth(), contactBitmap.getHeight() - (2
						* imageOffset));
		contactImage.setImageBitmap(croppedBitmap);

		TextView nameView = (TextView) findViewById(R.id.display_name);
		phoneNumberList = (ListView) findViewById(R.id.phoneno);

		nameView.setText(name);

		phoneNumberList.setAdapter(new PhoneNumberListAdapter(this, this,
				contactNumbers));

	}

	@Override
	protected void onDestroy()
	{
		LocalBroadcastManager.getInstance(this)
				.unregisterReceiver(dialpadReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e)
	{

		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{

		return true;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ActivityTracker.activityResumed();

	}

	/**
	 * distanceY is negative when the finger moves down. Each such call lowers the offset by 5dp
	 * and crops again, showing that much more at the top and the bottom. At 320 dpi the step is 10
	 * px, so an offset of 240 becomes 230 and the band grows from 320 to 340 rows. It stops once
	 * the offset is smaller than one step, so the crop never starts above row 0.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		scrolled = true;
		int scrollSpeed = (int) dpToPx(5,
				ShowDetailsActivity.this);
		if (distanceY < 0 && imageOffset >= scrollSpeed)
		{
			imageOffset -= scrollSpeed;
			contactImage.setImageBitmap(Bitmap.createBitmap(contactBitmap, 0,
					imageOffset,
					contactBitmap.getWidth(), contactBitmap.getHeight() - (2
							* imageOffset)));
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{

		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// When the finger lifts after a drag, the offset is recomputed from scaledHeight and the
		// saved croppedBitmap is shown again. The event still goes to the detector afterwards.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			Log.d("Debug", "on Up");
			if (scrolled)
			{
				scrolled = false;
				imageOffset = (int) ((scaledHeight - dpToPx(160,
						ShowDetailsActivity.this)) / 2);
				contactImage.setImageBitmap(croppedBitmap);
			}

		}
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onUserLeaveHint()
	{
		super.onUserLeaveHint();
		ActivityTracker.userLeaving();
	}

}
