/*
 * Flips the contact's starred flag: it reads the flag with ContactLookup.isFavourite, writes the
 * opposite with setFavourite, then has the activity redraw its icon.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.view.View;

import com.elvalio.itelmobiledialer.util.ContactLookup;

final class FavouriteClickListener implements View.OnClickListener
{
	final ShowDetailsActivity activity;

	FavouriteClickListener(ShowDetailsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		String id = activity.contactId + "";
		ContactLookup.setFavourite(activity, id,
				!ContactLookup.isFavourite(activity, id));
		activity.updateFavouriteIcon();
	}
}
