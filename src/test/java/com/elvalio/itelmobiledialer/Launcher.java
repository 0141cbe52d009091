package com.elvalio.itelmobiledialer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.stubs.PhoneContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

// Starts the program under Robolectric (the host's part only): RootActivity, then each tab's activity with
// RootActivity as its parent, and prints what each screen shows. Run: see README.md.
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Context phone = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
		PhoneContactsProvider.addContact(phone, "Alice Smith", true, "+4915112345678");
		PhoneContactsProvider.addContact(phone, "Bob Jones", false, "+4930123456");
		// the engine stand-in's settings: Alice is subscribed and online
		phone.getSharedPreferences("MobileDialer", 0).edit().putString("ims_contacts", "4915112345678,1,at work").commit();
		// setup() takes the activity through create, start and resume, so its tab host exists
		// before dialNumber and getTabHost are called.
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		root.dialNumber("+4930123456");
		Intent message = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		// The extra is a two-element array: the number without its plus sign, matching the
		// ims_contacts entry above, followed by the message text.
		message.putExtra("outgoingmessage", new String[] { "4915112345678", "Hello Alice" });
		LocalBroadcastManager.getInstance(root).sendBroadcast(message);
		TestHost.idle();

		TabHost tabHost = root.getTabHost();
		// The bound is fixed at four, so the root must offer at least four tabs.
		for (int i = 0; i < 4; i++) {
			tabHost.setCurrentTab(i);
			// The shadow is needed to read the tab's indicator label and content intent, which
			// TabHost itself does not expose.
			ShadowTabHost.ShadowTabSpec tab = Shadow.extract(Shadow.<ShadowTabHost>extract(tabHost).getCurrentTabSpec());
			System.out.println("=== tab " + (i + 1) + ": " + tab.getIndicatorLabel());
			Intent intent = tab.getContentAsIntent();
			// The content intent names the activity class. That class is loaded by name and built
			// through TestHost.child, so the screen's getParent() returns the root, as it would
			// inside a real tab.
			Activity screen = TestHost.child(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), root, intent);
			// Ten rounds of idling with a 100 ms sleep give background work about one second to
			// post its results back before the dump.
			for (int wait = 0; wait < 10; wait++) {
				TestHost.idle();
				Thread.sleep(100);
			}
			print(screen.getWindow().getDecorView(), "  ");
		}
	}

	// visible texts, buttons and list rows, indented by depth
	private static void print(View view, String indent) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// EditText is tested before TextView because it is also a TextView. It prints as its text,
		// an underscore, and then its hint.
		if (view instanceof EditText) {
			System.out.println(indent + "[" + ((EditText) view).getText() + "_] " + ((EditText) view).getHint());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Clickable texts are bracketed so that buttons stand out from labels.
			System.out.println(indent + (view.isClickable() ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText()));
		}
		// The count comes from the adapter. Only the rows currently laid out as children are
		// printed below it.
		if (view instanceof AdapterView)
			System.out.println(indent + "list, " + ((AdapterView<?>) view).getCount() + " rows:");
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + " ");
		}
	}
}
