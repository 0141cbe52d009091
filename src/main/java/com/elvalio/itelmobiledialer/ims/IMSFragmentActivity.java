/*
 * Three fragments are paged by a ViewPager, and the tab labels move it by index.
 * TabPageChangeListener calls the static onListPageSelected and onLastPageSelected, which show or
 * hide the delete button. The delete button and refreshLogs both act on the conversations
 * fragment.
 */
package com.elvalio.itelmobiledialer.ims;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.calllog.CallLogPagerAdapter;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import java.util.ArrayList;

// The messages tab: conversations, contacts and my status, paged under three tab labels
public class IMSFragmentActivity extends FragmentActivity implements View.OnClickListener {
	ViewPager viewPager;
	TextView leftTab, middleTab, rightTab;
	/**
	 * firstFragment is kept so that delete, refreshLogs and page changes can reach the
	 * conversations list.
	 */
	ImsHistoryFragment firstFragment;
	ImsContactsFragment secondFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ims_main);
		leftTab = (TextView) findViewById(R.id.conversations_tab);
		middleTab = (TextView) findViewById(R.id.contacts_tab);
		rightTab = (TextView) findViewById(R.id.my_status_tab);
		leftTab.setOnClickListener(this);
		middleTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		findViewById(R.id.delete_ims_log).setOnClickListener(this);

		// The order here fixes the indices the tab clicks use: 0 is conversations, 1 is contacts
		// and 2 is status.
		ArrayList fragments = new ArrayList();
		firstFragment = new ImsHistoryFragment();
		secondFragment = new ImsContactsFragment();
		fragments.add(firstFragment);
		fragments.add(secondFragment);
		fragments.add(new ImsStatusChangeFragment());
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new CallLogPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	// the delete button serves the two list pages, acting on the conversations
	static void onListPageSelected(IMSFragmentActivity activity) {
		activity.findViewById(R.id.delete_ims_log).setVisibility(View.VISIBLE);
	}

	static void onLastPageSelected(IMSFragmentActivity activity) {
		// Leaving for the status page ends any delete selection, so no selection stays active
		// while the delete button is hidden.
		activity.firstFragment.exitSelectionMode();
		activity.findViewById(R.id.delete_ims_log).setVisibility(View.GONE);
	}

	public final void refreshLogs() {
		firstFragment.refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.conversations_tab:
			viewPager.setCurrentItem(0);
			break;
		case R.id.contacts_tab:
			viewPager.setCurrentItem(1);
			break;
		case R.id.my_status_tab:
			viewPager.setCurrentItem(2);
			break;
		case R.id.delete_ims_log:
			// Delete first switches to the conversations page, even when pressed on contacts,
			// because selection mode belongs to that fragment.
			viewPager.setCurrentItem(0);
			firstFragment.toggleSelectionMode();
			break;
		}
	}
}
