/*
 * Reacts to the call-log ViewPager. Changes in scroll state end selection or edit mode in the page
 * fragments, and page selection restyles the three tabs so only the current one gets its selected
 * background and white text. It reads the fragment and tab fields of the CallLogActivity passed
 * in, so the fragments it uses without a null check must be set before paging starts.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.support.v4.view.ViewPager;

import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

final class CallLogPageChangeListener implements ViewPager.OnPageChangeListener {
	final CallLogActivity activity;


	CallLogPageChangeListener(CallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// States 0, 1 and 2 are ViewPager's idle, dragging and settling states.
		switch (state) {
		case 0:
			// When idle, the history fragment leaves selection mode if it exists, otherwise the
			// call-through fragment does.
			if (activity.historyFragment != null) {
				activity.historyFragment.exitSelectionMode();

			} else
				activity.callThroughFragment.exitSelectionMode();

			break;

		case 1:
			activity.callThroughFragment.exitSelectionMode();
			break;

		// While the pager settles, the access-number fragment leaves edit mode.
		case 2:
			activity.accessNumberFragment.exitEditMode();
			break;
		}
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {

	}

	@Override
	public final void onPageSelected(int page) {
		// Pages 0, 1 and 2 select allTab, voipTab and accessNumberTab; the left, middle and right
		// backgrounds keep each tab's edge shape, and any other page changes nothing.
		switch (page) {
		case 0: {
			activity.allTab
					.setBackgroundResource(R.drawable.viewpager_tab_background_left_selected);
			activity.voipTab
					.setBackgroundResource(R.drawable.viewpager_tab_background_middle);
			activity.accessNumberTab
					.setBackgroundResource(R.drawable.viewpager_tab_background_right);

			activity.allTab.setTextColor(activity.getResources().getColor(
					R.color.white));
			activity.voipTab.setTextColor(activity.getResources().getColor(
					R.color.black));
			activity.accessNumberTab.setTextColor(activity.getResources()
					.getColor(R.color.black));

			break;
		}
		case 1: {
			activity.allTab
					.setBackgroundResource(R.drawable.viewpager_tab_background_left);
			activity.voipTab
					.setBackgroundResource(R.drawable.viewpager_tab_background_middle_selected);
			activity.accessNumberTab
					.setBackgroundResource(R.drawable.viewpager_tab_background_right);

			activity.allTab.setTextColor(activity.getResources().getColor(
					R.color.black));
			activity.voipTab.setTextColor(activity.getResources().getColor(
					R.color.white));
			activity.accessNumberTab.setTextColor(activity.getResources()
					.getColor(R.color.black));
			break;
		}
		case 2: {
			activity.allTab
					.setBackgroundResource(R.drawable.viewpager_tab_background_left);
			activity.voipTab
					.setBackgroundResource(R.drawable.viewpager_tab_background_middle);
			activity.accessNumberTab
					.setBackgroundResource(R.drawable.viewpager_tab_background_right_selected);

			activity.allTab.setTextColor(activity.getResources().getColor(
					R.color.black));
			activity.voipTab.setTextColor(activity.getResources().getColor(
					R.color.black));
			activity.accessNumberTab.setTextColor(activity.getResources()
					.getColor(R.color.white));
			break;
		}
		}
	}
}
