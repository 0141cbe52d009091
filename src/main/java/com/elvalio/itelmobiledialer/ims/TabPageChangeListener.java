/*
 * Keeps a three-tab header in step with a ViewPager. The selected tab gets its "selected"
 * background and white text, and the other two get plain backgrounds and black text. It then tells
 * the activity which kind of page is showing: pages 0 and 1 are list pages and page 2 is the last
 * page. When a swipe settles on page 0 or 1, that page's fragment is refreshed.
 */
package com.elvalio.itelmobiledialer.ims;

import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

final class TabPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final IMSFragmentActivity activity;

    TabPageChangeListener(IMSFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int page) {
        // Pages beyond 2 match no case and leave the tabs unchanged.
        switch (page) {
            case 0:
                activity.leftTab.setBackgroundResource(R.drawable.viewpager_tab_background_left_selected);
                activity.middleTab.setBackgroundResource(R.drawable.viewpager_tab_background_middle);
                activity.rightTab.setBackgroundResource(R.drawable.viewpager_tab_background_right);
                activity.leftTab.setTextColor(activity.getResources().getColor(android.R.color.white));
                activity.middleTab.setTextColor(activity.getResources().getColor(android.R.color.black));
                activity.rightTab.setTextColor(activity.getResources().getColor(android.R.color.black));
                IMSFragmentActivity.onListPageSelected(activity);
                break;
            case 1:
                activity.leftTab.setBackgroundResource(R.drawable.viewpager_tab_background_left);
                activity.middleTab.setBackgroundResource(R.drawable.viewpager_tab_background_middle_selected);
                activity.rightTab.setBackgroundResource(R.drawable.viewpager_tab_background_right);
                activity.leftTab.setTextColor(activity.getResources().getColor(android.R.color.black));
                activity.middleTab.setTextColor(activity.getResources().getColor(android.R.color.white));
                activity.rightTab.setTextColor(activity.getResources().getColor(android.R.color.black));
                IMSFragmentActivity.onListPageSelected(activity);
                break;
            case 2:
                activity.leftTab.setBackgroundResource(R.drawable.viewpager_tab_background_left);
                activity.middleTab.setBackgroundResource(R.drawable.viewpager_tab_background_middle);
                activity.rightTab.setBackgroundResource(R.drawable.viewpager_tab_background_right_selected);
                activity.leftTab.setTextColor(activity.getResources().getColor(android.R.color.black));
                activity.middleTab.setTextColor(activity.getResources().getColor(android.R.color.black));
                activity.rightTab.setTextColor(activity.getResources().getColor(android.R.color.white));
                IMSFragmentActivity.onLastPageSelected(activity);
                break;
        }
    }

    @Override
    public final void onPageScrolled(int position, float pos2, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // While the pager is dragging or settling the switch gets -1, which matches no case, so a
        // refresh happens only once the pager is idle. Idle on page 2 refreshes nothing.
        switch (state == android.support.v4.view.ViewPager.SCROLL_STATE_IDLE ? activity.viewPager.getCurrentItem() : -1) {
            case 0:
                activity.firstFragment.refresh();
                break;

            case 1:
                activity.secondFragment.refresh();
                break;
        }
    }
}
