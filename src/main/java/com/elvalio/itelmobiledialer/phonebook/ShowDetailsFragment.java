/*
 * Shows the same contact details as ShowDetailsActivity, but as a fragment that can be refilled in
 * place. The contact comes from the fragment arguments, or else from the bundle saved under
 * "dataKey". When neither exists, the static argsMissing flag is set and the views stay empty
 * until updateDetails supplies a bundle. The call, SMS and IMS buttons broadcast the digits of
 * phoneNumber and hide the options layout without closing anything. The photo is loaded through
 * ContactLookup and handed to a ParallaxScrollView. The dialpad receiver is registered in
 * onCreateView and unregistered in onDestroyView.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.customview.ParallaxScrollView;
import com.elvalio.itelmobiledialer.util.ActivityTracker;
import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import java.util.ArrayList;

public class ShowDetailsFragment extends Fragment implements View.OnClickListener

{
	private ImageButton favButton = null;
	private ImageButton editButton = null;
	private String name = null;
	private Handler handler;
	Long contactId = null;
	private Bundle detailsBundle;
	private ListView phoneNumberList;
	String phoneNumber = "";

	private View rootView;
	private ImageView contactImage;
	private Bitmap contactBitmap = null;
	private LinearLayout optionsLayout = null;
	private ImageButton callButton = null;
	private ImageButton smsButton = null;
	private ImageButton imsButton = null;
	private TextView nameView;
	ParallaxScrollView scrollView;
	/**
	 * Static, so the flag is shared by every instance and reflects only the most recent
	 * onCreateView.
	 */
	public static boolean argsMissing;

	/**
	 * Set to true by updateDetails; nothing in this class resets it.
	 */
	public static boolean dataUpdated = false;

	private BroadcastReceiver dialpadReceiver = new FragmentDialpadReceiver(this);

	/**
	 * The host activity is the lookup context; lookup errors are logged and leave the star off.
	 */
	final void updateFavouriteIcon()
	{

		boolean isFavourite = false;
		try
		{
			isFavourite = ContactLookup.isFavourite(getActivity(),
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
		LocalBroadcastManager.getInstance(getActivity())
				.sendBroadcast(intent);
	}

	public void onCall(View v)
	{


	}

	@Override
	public void onClick(View v)
	{

		// Keeps digits only, so "(555) 010-0000" becomes "5550100000".
		phoneNumber = phoneNumber.replaceAll("\\D", "");

		switch (v.getId())
		{

			case R.id.call_button:

				dispatchDialerIntent("startcall",
						phoneNumber);
				Log.d("Call", phoneNumber);

				break;

			case R.id.sms_button:

				dispatchDialerIntent("startsms",
						phoneNumber);

				Log.d("Call", phoneNumber);
				break;

			case R.id.ims_button:
				dispatchDialerIntent("startims",
						phoneNumber);

				Log.d("Call", phoneNumber);
				break;
		}

		// The fragment stays on screen after dispatching, so the options layout is closed after
		// any button.
		optionsLayout.setVisibility(View.GONE);

	}

	private void loadContactImage()
	{
		// Devices above API 14 use getContactPhoto and older ones the compat lookup; a null result
		// shows the placeholder.
		if (Build.VERSION.SDK_INT > 14)
		{
			contactBitmap = ContactLookup
					.getContactPhoto(getActivity(), contactId);
		}
		else
		{
			contactBitmap = ContactLookup
					.getContactPhotoCompat(getActivity(), contactId);
		}

		if (contactBitmap != null)
		{

			contactImage.setImageBitmap(contactBitmap);
		}
		else
		{
			contactImage.setImageResource(R.drawable.pic_phonebook_no_image);
		}
		// onCreateView assigns scrollView only when details were present, so a call from
		// updateDetails after an empty start looks it up here.
		if (scrollView == null)
		{
			scrollView = (ParallaxScrollView) rootView
					.findViewById(R.id.scrollView);
		}
		scrollView.setParallaxImage(contactImage);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		rootView = inflater.inflate(
				R.layout.phonebook_show_details, container, false);

		Bundle temp = null;
		// Arguments take priority; the saved "dataKey" bundle is used only when the fragment has
		// no arguments.
		if (getArguments() != null)
		{
			temp = getArguments();
		}
		else if (savedInstanceState != null)
		{
			temp = savedInstanceState.getBundle("dataKey");
		}

		if (temp == null)
		{
			argsMissing = true;
		}
		else
		{
			argsMissing = false;
		}

		if (!argsMissing)
		{
			detailsBundle = temp;
			name = detailsBundle.getString("name");
			// A missing "_id" key yields -1.
			contactId = detailsBundle.getLong("_id", -1);
		}

		handler = new Handler(getActivity().getMainLooper());
		optionsLayout = (LinearLayout) rootView
				.findViewById(R.id.show_options_layout);
		callButton = (ImageButton) optionsLayout
				.findViewById(R.id.call_button);
		callButton.setOnClickListener(this);
		smsButton = (ImageButton) optionsLayout.findViewById(R.id.sms_button);
		smsButton.setOnClickListener(this);
		imsButton = (ImageButton) optionsLayout.findViewById(R.id.ims_button);
		imsButton.setOnClickListener(this);
		optionsLayout.setVisibility(View.GONE);

		// Paired with the unregister in onDestroyView, so each created view holds one
		// registration.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dialpadReceiver,
						new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));

		nameView = (TextView) rootView.findViewById(R.id.display_name);
		phoneNumberList = (ListView) rootView.findViewById(R.id.phoneno);

		favButton = (ImageButton) rootView.findViewById(R.id.fav);
		editButton = (ImageButton) rootView.findViewById(R.id.edit);
		favButton
				.setOnClickListener(new FragmentFavouriteClickListener(this));
		editButton.setOnClickListener(new EditButtonClickListener(this));

		contactImage = (ImageView) rootView
				.findViewById(R.id.contact_image);

		if (!argsMissing)
		{
			scrollView = (ParallaxScrollView) rootView
					.findViewById(R.id.scrollView);

			loadContactImage();

		}

		// Without a bundle, the name, numbers and favourite star are left unset until
		// updateDetails fills them.
		if (!argsMissing)
		{
			updateFavouriteIcon();

			ArrayList<String> aContactData = ContactLookup
					.getPhoneNumbers(getActivity(),
							contactId + "");

			nameView.setText(name);

			phoneNumberList.setAdapter(new FragmentPhoneNumberAdapter(this,
					getActivity(), aContactData));

		}

		return rootView;
	}

	@Override
	public final void onStart()
	{
		super.onStart();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Only a bundle that was actually set is saved, so a fragment that never received details
		// and has no arguments comes back empty.
		if (detailsBundle != null)
		{
			outState.putBundle("dataKey", detailsBundle);
		}
	}

	public void onChat(View v)
	{

	}

	public void onSMS(View v)
	{

	}

	/**
	 * Requires onCreateView to have run, since it uses nameView, phoneNumberList and favButton.
	 * The bundle must not be null. Replacing detailsBundle means later saves keep the new contact.
	 */
	public void updateDetails(Bundle bundle)
	{
		dataUpdated = true;
		detailsBundle = bundle;
		name = detailsBundle.getString("name");
		contactId = detailsBundle.getLong("_id", -1);
		updateFavouriteIcon();

		final ArrayList<String> aContactData = ContactLookup
				.getPhoneNumbers(getActivity(),
						contactId + "");

		nameView.setText(name);

		phoneNumberList.setAdapter(new FragmentPhoneNumberAdapter(this, getActivity(),
				aContactData));

		loadContactImage();

	}

	@Override
	public final void onResume()
	{
		super.onResume();
		ActivityTracker.activityResumed();

	}

	@Override
	public final void onDestroyView()
	{
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dialpadReceiver);
		super.onDestroyView();
	}

}
