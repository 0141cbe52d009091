/*
 * Robolectric tests of the phone book tab, PhoneBookContainerActivity. They cover its pager of all
 * contacts, subscribed numbers and favourites, the tab highlight, the details fragment and
 * activity, favourites, editing, and how calls, texts and the dialpad broadcast close the details.
 * setUp() adds three phone contacts: anna starred, Bob with two numbers, and Zed with none. It
 * also records every local broadcast on the dialer GUI action in sent, which the tests read for
 * startcall and startsms. book() opens the tab and stores it in the field the other helpers read,
 * so it must run before them.
 */
package com.elvalio.itelmobiledialer.phonebook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.ContactsContract;
import android.support.v4.app.ListFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.TestHost;
import com.elvalio.itelmobiledialer.database.CallActionManager;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.stubs.PhoneContactsProvider;
import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneBookTest {
	RootActivity root;
	PhoneBookContainerActivity book;
	/**
	 * Contact ids returned by addContact, used for lookups and expected ids.
	 */
	long anna, bob, zed;
	final List<Intent> sent = new ArrayList<>();

	@Before
	public void setUp() {
		root = TestHost.root();
		anna = PhoneContactsProvider.addContact(root, "anna", true, "+49 30 1234567");
		bob = PhoneContactsProvider.addContact(root, "Bob", false, "555-0100", "+1 (555) 0199");
		zed = PhoneContactsProvider.addContact(root, "Zed", false);
		LocalBroadcastManager.getInstance(root).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) { sent.add(i); }
		}, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
	}

	PhoneBookContainerActivity book() {
		return book = TestHost.child(PhoneBookContainerActivity.class, root);
	}

	ViewPager pager() {
		return (ViewPager) book.findViewById(R.id.viewPager);
	}

	ListView page(int i) {
		pager().setCurrentItem(i);
		TestHost.idle();
		// Reads the list from the page's fragment, obtained through the pager adapter's
		// instantiateItem.
		return ((ListFragment) pager().getAdapter().instantiateItem(pager(), i)).getListView();
	}

	static List<String> rows(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		return names;
	}

	static boolean white(TextView tab) {
		// The highlighted tab is the one whose text is opaque white.
		return tab.getCurrentTextColor() == 0xFFFFFFFF;
	}

	ShowDetailsFragment details() {
		return (ShowDetailsFragment) book.getSupportFragmentManager().findFragmentByTag("showDetailsFragment");
	}

	/**
	 * Opens the book, waits for all three contacts, then taps row 1, which is Bob in name order,
	 * to show his details.
	 */
	void showBob() {
		book();
		TestHost.waitFor(() -> rows(page(0)).size() == 3);
		ListView all = page(0);
		all.performItemClick(all.getAdapter().getView(1, null, all), 1, all.getAdapter().getItemId(1));
		TestHost.idle();
	}

	@Test
	public void tabsAndSwipesChangeThePageAndTheHighlightFollows() {
		book();
		// There are three pages, and the favourites tab selects index 2.
		assertEquals(3, pager().getAdapter().getCount());
		book.findViewById(R.id.favourites_tab).performClick();
		assertEquals(2, pager().getCurrentItem());
		assertTrue(white((TextView) book.findViewById(R.id.favourites_tab)));
		pager().setCurrentItem(1);
		assertTrue(white((TextView) book.findViewById(R.id.subscribed_numbers_tab)));
		assertFalse(white((TextView) book.findViewById(R.id.favourites_tab)));
	}

	@Test
	public void withoutImTheSubscribedPageIsGoneAndFavouritesIsSecond() {
		// With the static IM flag off, the subscribed page is dropped and favourites moves to
		// index 1.
		SIPProvider.getInstance().IM = false;
		book();
		assertEquals(View.GONE, book.findViewById(R.id.subscribed_numbers_tab).getVisibility());
		assertEquals(2, pager().getAdapter().getCount());
		book.findViewById(R.id.favourites_tab).performClick();
		assertEquals(1, pager().getCurrentItem());
		assertTrue(white((TextView) book.findViewById(R.id.favourites_tab)));
	}

	@Test
	public void listsByNameFavouritesAndSubscribedAndATapShowsDetails() {
		// Stores 5550100 as a subscribed contact named Bob. The subscribed page then has one row,
		// and tapping it opens details for Bob's contact id.
		CallActionManager.getInstance(root).updateContact("5550100", "Bob", 1, "here");
		showBob();
		assertEquals("Bob", ((TextView) details().getView().findViewById(R.id.display_name)).getText().toString());
		book.onBackPressed();
		TestHost.idle();
		assertNull(details());
		// Names sort regardless of case: anna comes before Bob, although plain character order
		// would put capitals first. Favourites holds only the starred anna.
		TestHost.waitFor(() -> rows(page(0)).equals(List.of("anna", "Bob", "Zed")));
		TestHost.waitFor(() -> rows(page(2)).equals(List.of("anna")));
		TestHost.waitFor(() -> page(1).getAdapter().getCount() == 1);
		ListView subscribed = page(1);
		subscribed.performItemClick(subscribed.getAdapter().getView(0, null, subscribed), 0, 0);
		TestHost.idle();
		assertEquals(bob, details().contactId.longValue());
	}

	ShowDetailsActivity detailsActivity() {
		// Builds the details activity for Bob directly, passing his id, name and lookup key.
		Intent intent = new Intent(root, ShowDetailsActivity.class).putExtra("_id", bob)
				.putExtra("name", "Bob").putExtra("lookup", "0r" + bob);
		return Robolectric.buildActivity(ShowDetailsActivity.class, intent).setup().get();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the no-photo placeholder as a device does
	public void detailsShowNumbersAndTheChosenNumberIsCalledTextedOrChatted() {
		ShowDetailsActivity activity = detailsActivity();
		ListView numbers = (ListView) activity.findViewById(R.id.phoneno);
		assertEquals(List.of("555-0100", "+1 (555) 0199"), rows(numbers));
		// Tapping the second number shows the options. SMS then broadcasts startsms with that
		// number as digits only, "+1 (555) 0199" becoming 15550199, and finishes the activity.
		numbers.getAdapter().getView(1, null, numbers).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.show_options_layout).getVisibility());
		activity.findViewById(R.id.sms_button).performClick();
		TestHost.idle();
		assertEquals("15550199", sent.get(sent.size() - 1).getStringExtra("startsms"));
		assertTrue(activity.isFinishing());

		showBob();
		// In the fragment, the first number is called: startcall carries 5550100 without the dash.
		ListView list = (ListView) details().getView().findViewById(R.id.phoneno);
		list.getAdapter().getView(0, null, list).performClick();
		details().getView().findViewById(R.id.call_button).performClick();
		TestHost.idle();
		assertEquals("5550100", sent.get(sent.size() - 1).getStringExtra("startcall"));
		assertNull(details()); // the engine brings the dialpad up for the call: the details step back
		assertEquals(0, root.getTabHost().getCurrentTab());
	}

	@Test
	public void starTogglesTheFavouriteAndEditOpensTheEditor() {
		showBob();
		details().getView().findViewById(R.id.fav).performClick();
		assertTrue(ContactLookup.isFavourite(root, bob + ""));
		book.onBackPressed();
		// The star adds Bob to favourites, and the last page then lists anna and Bob. Using count
		// − 1 finds that page whether or not the subscribed page exists.
		TestHost.waitFor(() -> rows(page(pager().getAdapter().getCount() - 1)).equals(List.of("anna", "Bob")));
		showBob();
		details().getView().findViewById(R.id.fav).performClick();
		assertFalse(ContactLookup.isFavourite(root, bob + ""));
		// Edit starts ACTION_EDIT on the contact URI built from Bob's id.
		details().getView().findViewById(R.id.edit).performClick();
		Intent edit = shadowOf(book).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI + "/" + bob, edit.getData().toString());
	}

	@Test
	public void dialpadBroadcastHidesTheOptionsThenLeavesTheDetails() {
		showBob();
		ListView list = (ListView) details().getView().findViewById(R.id.phoneno);
		list.getAdapter().getView(0, null, list).performClick();
		// The first dialpad broadcast, sent while a number's options are open and tab 2 is shown,
		// hides the options and switches the root to tab 0. The second broadcast closes the
		// details.
		root.getTabHost().setCurrentTab(2);
		Intent dialpad = new Intent("com.elvalio.dialer.dialpad_intent_filter");
		LocalBroadcastManager.getInstance(root).sendBroadcast(dialpad);
		TestHost.idle();
		assertEquals(View.GONE, details().getView().findViewById(R.id.show_options_layout).getVisibility());
		assertEquals(0, root.getTabHost().getCurrentTab());
		LocalBroadcastManager.getInstance(root).sendBroadcast(dialpad);
		TestHost.idle();
		assertNull(details());

		// The details activity behaves the same way: the first broadcast hides the options and the
		// second finishes it.
		ShowDetailsActivity activity = detailsActivity();
		list = (ListView) activity.findViewById(R.id.phoneno);
		list.getAdapter().getView(0, null, list).performClick();
		LocalBroadcastManager.getInstance(root).sendBroadcast(dialpad);
		TestHost.idle();
		assertEquals(View.GONE, activity.findViewById(R.id.show_options_layout).getVisibility());
		assertFalse(activity.isFinishing());
		LocalBroadcastManager.getInstance(root).sendBroadcast(dialpad);
		TestHost.idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aSubscribedNumberOutsideThePhonesContactsOpensTheChat() {
		// A subscribed number with no phone contact still appears on page 1. Tapping it with no
		// view passed starts a chat for that number.
		CallActionManager.getInstance(root).updateContact("7770000", "Ike", 0, "");
		book();
		TestHost.waitFor(() -> page(1).getAdapter().getCount() == 1);
		page(1).performItemClick(null, 0, 0);
		assertEquals("7770000", shadowOf(book).getNextStartedActivity().getStringExtra("number"));
	}
}
