/*
 * Restyles the three phone book tabs when a page is selected: the matching tab gets its selected
 * background and white text, the others plain backgrounds and black text. The raw page index, not
 * the mapped tab, is then passed to the fragment's onTabSelected.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

final class PageChangeListener implements ViewPager.OnPageChangeListener
{
	final PhoneBookFrargment fragment;

	PageChangeListener(PhoneBookFrargment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onPageSelected(int page)
	{
		// without the subscribed page, favourites is the second page
		int tab = (page == 1 && fragment.subscribedTab.getVisibility() != View.VISIBLE) ? 2 : page;
		fragment.allTab.setBackgroundResource(tab == 0 ? R.drawable.viewpager_tab_background_left_selected
				: R.drawable.viewpager_tab_background_left);
		fragment.subscribedTab.setBackgroundResource(tab == 1 ? R.drawable.viewpager_tab_background_middle_selected
				: R.drawable.viewpager_tab_background_middle);
		fragment.favouritesTab.setBackgroundResource(tab == 2 ? R.drawable.viewpager_tab_background_right_selected
				: R.drawable.viewpager_tab_background_right);
		int white = fragment.getResources().getColor(R.color.white);
		int black = fragment.getResources().getColor(R.color.black);
		fragment.allTab.setTextColor(tab == 0 ? white : black);
		fragment.subscribedTab.setTextColor(tab == 1 ? white : black);
		fragment.favouritesTab.setTextColor(tab == 2 ? white : black);
		fragment.onTabSelected(page);
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels)
	{
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}
}
