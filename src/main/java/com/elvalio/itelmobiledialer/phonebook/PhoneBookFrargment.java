/*
 * Builds a tabbed phonebook screen whose ViewPager pages are created here and handed to
 * PhoneBookPagerAdapter in a fixed order. Clicking a tab TextView moves the pager to a fixed
 * index. A PageChangeListener is built with this fragment, which it receives as a
 * TabSelectionListener. The subscribed-numbers page exists only when SIPProvider's IM flag is set;
 * otherwise its tab is hidden. onTabSelected refreshes a pager page only while the hosting
 * activity also holds a ShowDetailsFragment.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import java.util.ArrayList;

public class PhoneBookFrargment extends Fragment implements
		View.OnClickListener, TabSelectionListener
{
	View rootView;
	private ViewPager viewPager;

	private SubscribedNumbersFragment subscribedFragment;
	private AllContactsFragment allFragment;

	private ContactListFragment contactListFragment;

	TextView favouritesTab;
	TextView allTab;
	TextView subscribedTab;

	private PhoneBookPagerAdapter pagerAdapter;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.phonebook_main,
				container, false);

		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);

		// List order fixes the page indices: all contacts at 0, subscribed numbers at 1 when
		// present, and the contact list always last (index 2 with IM, index 1 without).
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		allFragment = new AllContactsFragment();
		contactListFragment = new ContactListFragment();

		allTab = (TextView) rootView.findViewById(R.id.all_tab);
		subscribedTab = (TextView) rootView
				.findViewById(R.id.subscribed_numbers_tab);
		favouritesTab = (TextView) rootView
				.findViewById(R.id.favourites_tab);
		fragments.add(allFragment);

		if (SIPProvider.getInstance().IM)
		{
			subscribedFragment = new SubscribedNumbersFragment();
			fragments.add(subscribedFragment);
		}
		else
		{
			subscribedTab.setVisibility(View.GONE);
		}

		fragments.add(contactListFragment);

		pagerAdapter = new PhoneBookPagerAdapter(this, fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);

		allTab.setOnClickListener(this);
		subscribedTab.setOnClickListener(this);
		favouritesTab.setOnClickListener(this);
		
		// Page 0 is shown first, so the all tab starts styled as selected, with white text.
		allTab.setBackgroundResource(R.drawable.viewpager_tab_background_left_selected);
		allTab.setTextColor(getResources().getColor(
				R.color.white));
		
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);

	}

	@Override
	public final void onTabSelected(int index)
	{
		
		ShowDetailsFragment showDetailsFragment = (ShowDetailsFragment) getActivity().getSupportFragmentManager()
				.findFragmentById(R.id.showdetails_fragment);
		// The details fragment exists only in layouts that contain it; without one, tab changes
		// refresh nothing.
		if (showDetailsFragment != null)
		{
			// getCount() - 1 reaches the contact list page whether or not the subscribed page was
			// added, and instantiateItem asks the adapter for the fragment at that position.
			if (index == 1)
			{
				Log.d("Jdoe", "From Contact View");
				((ContactListFragment) pagerAdapter.instantiateItem(viewPager, pagerAdapter.getCount() - 1)).refreshList();
			}
			else if (index == 2)
			{
				Log.d("Jdoe", "From Show Fav");
				((AllContactsFragment) pagerAdapter.instantiateItem(viewPager, 0))
						.reloadContacts();

			}
		}

	}

	@Override
	public void onClick(View v)
	{
		Log.v("Tab id", "" + v.getId());

		// Tab view ids map to fixed pager indices 0, 1 and 2.
		switch (v.getId())
		{
			case R.id.all_tab:

				viewPager.setCurrentItem(0);
				break;

			case R.id.subscribed_numbers_tab:
				viewPager.setCurrentItem(1);
				break;

			case R.id.favourites_tab:
				viewPager.setCurrentItem(2);

				break;
			default:
				break;
		}

	}

}
