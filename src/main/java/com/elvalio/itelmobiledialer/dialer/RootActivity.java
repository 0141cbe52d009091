package com.elvalio.itelmobiledialer.dialer;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TabHost;

import com.elvalio.itelmobiledialer.calllog.CallLogActivity;
import com.elvalio.itelmobiledialer.ims.IMSFragmentActivity;
import com.elvalio.itelmobiledialer.phonebook.PhoneBookContainerActivity;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

// The launcher: starts the engine and holds the dialer, call log, phone book and messages in its tabs
public class RootActivity extends TabActivity {

	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.root_tabs);
		SIPProvider.getInstance().start(this);

		tabHost = getTabHost();
		addTab("dialer", R.string.tab_dialer, ITelMobileDialerGUI.class);
		addTab("calllog", R.string.tab_calllog, CallLogActivity.class);
		addTab("phonebook", R.string.tab_phonebook, PhoneBookContainerActivity.class);
		addTab("messages", R.string.tab_messages, IMSFragmentActivity.class);
	}

	private void addTab(String tag, int label, Class<?> activity) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(label))
				.setContent(new Intent(this, activity)));
	}

	// Back in a tab returns to the dialer; back in the dialer leaves
	public void handleBackKey() {
		if (tabHost.getCurrentTab() != 0) {
			showDialer();
		} else {
			finish();
		}
	}

	public void onChildBackPressed() {
		handleBackKey();
	}

	public void showDialer() {
		tabHost.setCurrentTab(0);
	}

	public void dialNumber(String number) {
		Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		intent.putExtra("startcall", number);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	// A number picked in a child's list is called back
	public void handleSelection(String number) {
		dialNumber(number);
	}
}
