package com.elvalio.itelmobiledialer.calllog;

import android.support.v4.view.bm;

import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

final class CallLogPageChangeListener implements bm {
	final CallLogActivity activity;


	CallLogPageChangeListener(CallLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void b(int state) {
		switch (state) {
		case 0:
			if (activity.historyFragment != null) {
				activity.historyFragment.exitSelectionMode();

			} else
				activity.callThroughFragment.exitSelectionMode();

			break;

		case 1:
			activity.callThroughFragment.exitSelectionMode();
			break;

		case 2:
			activity.accessNumberFragment.exitSelectionMode();
			break;
		}
	}

	@Override
	public final void a(int position, float offset) {

	}

	@Override
	public final void a(int page) {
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
