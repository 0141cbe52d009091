/*
 * Shows the call log as a swipeable pager of up to three list fragments and routes the back key
 * and a shared delete button to them. onCreate always adds the history list. It adds the VoIP and
 * access-number lists only when the SIPProvider singleton has both VOIP and CALLTHROUGH set. It
 * then passes the list to CallLogPagerAdapter, so a page's index equals its position in that list.
 * The delete action is chosen from the current page index, so it depends on that same order.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.ActivityTracker;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import java.util.ArrayList;

public class CallLogActivity extends FragmentActivity implements View.OnClickListener {
	
	CallLogTabFragment callThroughFragment = null;
	CallLogListFragment accessNumberFragment = null;
	CallLogFragment historyFragment = null;
	
	/**
	 * Order in this list is the pager's page order: 0 is history, 1 is VoIP and 2 is access number
	 * when all three are present, and onClick relies on these indexes.
	 */
	ArrayList fragments = new ArrayList<>();
	private ViewPager viewPager;
	private android.support.v4.app.FragmentPagerAdapter pagerAdapter;
	
	private Button deleteButton;
	
	TextView allTab, voipTab, accessNumberTab;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);	
	setContentView(R.layout.calllog_activity_layout);	 

	 allTab = (TextView) findViewById(R.id.all_tab);
	 voipTab = (TextView) findViewById(R.id.voip_call_tab);
	accessNumberTab = (TextView) findViewById(R.id.access_number_tab);
	deleteButton = (Button) findViewById(R.id.delete_call_log);
	deleteButton.setOnClickListener(this);
	viewPager = (ViewPager) findViewById(R.id.viewPager);
	
	// Show All/Call History tab 
	historyFragment = new CallLogFragment();
	fragments.add(historyFragment);

   // Show VoIP call tab	
	if (SIPProvider.getInstance().VOIP && SIPProvider.getInstance().CALLTHROUGH) {
		callThroughFragment = new CallLogTabFragment();
	fragments.add(callThroughFragment);
	}
	
	// Show Access Number tab
	if (SIPProvider.getInstance().VOIP && SIPProvider.getInstance().CALLTHROUGH) {
		accessNumberFragment = new CallLogListFragment();
	fragments.add(accessNumberFragment);
	}

	 pagerAdapter = new CallLogPagerAdapter(getSupportFragmentManager(), fragments);
	viewPager.setAdapter(pagerAdapter);
	viewPager.setCurrentItem(0);
	
	// With a single fragment, show the "Call History" header
	// Else show Tab buttons to separate calls into channel type wise
	if (fragments.size() == 1) {
	findViewById(R.id.call_history).setVisibility(View.VISIBLE);	
	}
	
	else {
	 findViewById(R.id.calllog_tabs).setVisibility(View.VISIBLE);
	 //initially All/History will be selected and shown
	allTab.setBackgroundResource(R.drawable.viewpager_tab_background_left_selected);
	allTab.setTextColor(getResources().getColor(R.color.white));	
	 }
	
	// This will get called whenever user swipes or click on a fragment
	if (SIPProvider.getInstance().VOIP && SIPProvider.getInstance().CALLTHROUGH) {
	viewPager.setOnPageChangeListener(new CallLogPageChangeListener(this));
	}
	else {
		findViewById(R.id.calllog_tabs).setVisibility(View.GONE);
	}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean flag = false;
	// Returning true consumes the back key, so the parent activity's handleBackKey decides what
	// back does. The cast means this activity must be hosted inside a RootActivity.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		RootActivity rootActivity = (RootActivity) getParent();
		rootActivity.handleBackKey();
		flag = true;
	}
	return flag;
}	
	

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		 case R.id.all_tab:	
			viewPager.setCurrentItem(0);
			break;
		 case R.id.voip_call_tab:
		 viewPager.setCurrentItem(1);
		 	break;
		 case R.id.access_number_tab:
		 viewPager.setCurrentItem(2);
		 	break;
		
		 case R.id.delete_call_log:
			// Pages 0 and 1 switch their list into checkbox selection mode; any other page index
			// toggles the access-number list's edit mode instead.
			int whichPane = viewPager.getCurrentItem();
			if (whichPane == 0) {
				if(historyFragment != null){
					historyFragment.enterSelectionMode();
				}
				else{
					callThroughFragment.enterSelectionMode();
				}
				
			}
			else if (whichPane == 1) {
				callThroughFragment.enterSelectionMode();
				
			}
			else {
				accessNumberFragment.toggleEditMode();
			}
			break;
		}
	}
	
	

	@Override
	protected void onResume() {
		// The resume is reported to ActivityTracker before the framework's own onResume runs.
		ActivityTracker.activityResumed();
		super.onResume();		
		
	}

}
