/*
 * Flips the starred flag of the fragment's contact, using the fragment's activity as context for
 * reading and writing it, then refreshes the fragment's favourite icon.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.view.View;

import com.elvalio.itelmobiledialer.util.ContactLookup;

final class FragmentFavouriteClickListener implements View.OnClickListener
{
	final ShowDetailsFragment fragment;

	FragmentFavouriteClickListener(ShowDetailsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		String id = fragment.contactId + "";
		ContactLookup.setFavourite(fragment.getActivity(), id,
				!ContactLookup.isFavourite(fragment.getActivity(), id));
		fragment.updateFavouriteIcon();
	}
}
