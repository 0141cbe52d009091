/*
 * Shows a contact's numbers as one-line text rows in the details fragment and is also every row's
 * click listener; a tap stores the number on the fragment and shows the options layout.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import java.util.ArrayList;

final class FragmentPhoneNumberAdapter extends ArrayAdapter<String> implements
		View.OnClickListener
{
	final ShowDetailsFragment fragment;

	FragmentPhoneNumberAdapter(ShowDetailsFragment fragment, Context context,
			ArrayList<String> numbers)
	{
		super(context, android.R.layout.simple_list_item_1, numbers);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = super.getView(position, convertView, parent);
		// The number is set as the row's tag on each bind, so recycled rows carry their new number
		// and the one shared listener can tell rows apart.
		row.setTag(getItem(position));
		row.setOnClickListener(this);
		return row;
	}

	// a tap on a number offers call, SMS and IM for it
	@Override
	public void onClick(View row)
	{
		fragment.phoneNumber = (String) row.getTag();
		fragment.getView().findViewById(R.id.show_options_layout)
				.setVisibility(View.VISIBLE);
		// The phoneno view stops taking clicks while the options are shown.
		fragment.getView().findViewById(R.id.phoneno).setClickable(false);
	}
}
