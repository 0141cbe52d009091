/*
 * Shows a contact's numbers as one-line text rows in the details activity and is every row's click
 * listener; a tap records the number on the activity and reveals its options layout.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

final class PhoneNumberListAdapter extends ArrayAdapter<String> implements
		View.OnClickListener
{
	final ShowDetailsActivity activity;

	PhoneNumberListAdapter(ShowDetailsActivity activity, Context context,
			ArrayList<String> numbers)
	{
		super(context, android.R.layout.simple_list_item_1, numbers);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = super.getView(position, convertView, parent);
		// Tagged on every bind, so a recycled row always carries the number now in it.
		row.setTag(getItem(position));
		row.setOnClickListener(this);
		return row;
	}

	// a tap on a number offers call, SMS and IM for it
	@Override
	public void onClick(View row)
	{
		activity.phoneNumber = (String) row.getTag();
		activity.optionsLayout.setVisibility(View.VISIBLE);
		// The number list stops taking clicks while options are shown.
		activity.phoneNumberList.setClickable(false);
	}
}
