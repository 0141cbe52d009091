/*
 * Robolectric tests of the start screen built by RootActivity: its four tabs, the dialer's
 * registration label, dialing a typed number, and how the back key moves between tabs and out of
 * the app. Each test gets its root activity from TestHost. The first test clears the static
 * SIPProvider.registered flag and ITelMobileDialerGUI.statusText before building the root, so the
 * registered state and the "Registered" label it asserts must come from start-up alone.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.TestHost;
import com.elvalio.itelmobiledialer.calllog.CallLogActivity;
import com.elvalio.itelmobiledialer.database.CallActionManager;
import com.elvalio.itelmobiledialer.ims.IMSFragmentActivity;
import com.elvalio.itelmobiledialer.phonebook.PhoneBookContainerActivity;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsFourTabsAndEngineRegisters() {
		SIPProvider.registered = false;
		ITelMobileDialerGUI.statusText = "";
		RootActivity root = TestHost.root();

		TabHost tabHost = root.getTabHost();
		Class<?>[] screens = { ITelMobileDialerGUI.class, CallLogActivity.class, PhoneBookContainerActivity.class, IMSFragmentActivity.class };
		for (int i = 0; i < screens.length; i++) {
			tabHost.setCurrentTab(i);
			// Two extractions are needed here. The TabHost's shadow gives the current TabSpec, and
			// that spec's own shadow exposes the content Intent the tab was built with. Its
			// component class must match the screen expected at that index.
			ShadowTabHost.ShadowTabSpec tab = Shadow.extract(Shadow.<ShadowTabHost>extract(tabHost).getCurrentTabSpec());
			assertEquals(screens[i].getName(), tab.getContentAsIntent().getComponent().getClassName());
		}
		// Index 4 is one past the fourth screen, and the test expects no tab tag after selecting
		// it.
		tabHost.setCurrentTab(4);
		assertNull(tabHost.getCurrentTabTag());

		assertTrue(SIPProvider.registered);
		ITelMobileDialerGUI dialer = TestHost.child(ITelMobileDialerGUI.class, root);
		assertEquals("Registered", ((TextView) dialer.findViewById(R.id.dialer_status)).getText().toString());
	}

	@Test
	public void dialingTypedNumberOpensCallScreenAndLogsCall() {
		RootActivity root = TestHost.root();
		ITelMobileDialerGUI dialer = TestHost.child(ITelMobileDialerGUI.class, root);
		((EditText) dialer.findViewById(R.id.dialer_number)).setText("+49 30 123456");
		dialer.findViewById(R.id.dialer_call).performClick();
		TestHost.idle();

		Intent started = shadowOf(root).getNextStartedActivity();
		assertEquals(CallFrameGUIActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("outgoing", started.getStringExtra("from_dialer"));
		assertEquals("+49 30 123456", started.getStringExtra("number"));
		// This reads up to 10 call-log rows. The typed number, with its spaces kept, must be the
		// first row, with type 0.
		Cursor calls = CallActionManager.getInstance(root).getCallLogs(10);
		assertTrue(calls.moveToFirst());
		assertEquals("+49 30 123456", calls.getString(calls.getColumnIndex("number")));
		assertEquals(0, calls.getInt(calls.getColumnIndex("type")));
	}

	@Test
	public void backInATabReturnsToDialerAndBackInDialerLeaves() {
		RootActivity root = TestHost.root();
		root.getTabHost().setCurrentTab(2);
		// The first back key on tab 2 returns to tab 0 without finishing. The second back key, now
		// on tab 0, finishes the root activity.
		root.handleBackKey();
		assertEquals(0, root.getTabHost().getCurrentTab());
		assertFalse(root.isFinishing());
		root.handleBackKey();
		assertTrue(root.isFinishing());
	}
}
