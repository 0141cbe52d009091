package com.elvalio.itelmobiledialer.phonebook;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

final class PhoneBookPagerAdapter extends FragmentPagerAdapter
{
	private final FragmentManager manager;
	private final ArrayList<Fragment> fragments;

	PhoneBookPagerAdapter(PhoneBookFrargment owner, ArrayList<Fragment> fragments)
	{
		super(owner.getFragmentManager());
		manager = owner.getFragmentManager();
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position)
	{
		return fragments.get(position);
	}

	@Override
	public int getCount()
	{
		return fragments.size();
	}

	// The pages live in the activity's fragment manager (support r7 has no
	// child managers): back from the details, a page found again still has
	// its view in the earlier pager, so it is made again in this one (the
	// pager keeps no state, which it would restore amid the fragment
	// manager's own work).
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		Fragment page = (Fragment) super.instantiateItem(container, position);
		if (page.getView() != null && page.getView().getParent() != container)
		{
			manager.beginTransaction().detach(page).attach(page).commit();
		}
		return page;
	}
}
