/*
 * Tests the call-log screen against the real CallActionManager database. Rows are inserted with
 * addCallLog(number, time, seconds, type), the screen is opened inside the root host, and the
 * assertions read the list's row views, tab text colours, selection state and started intents.
 * Loading finishes asynchronously, so the tests wait on the fragment's flags or on the list count
 * through TestHost.waitFor. They read rows through row(), which idles first so the list has laid
 * out its children.
 */
package com.elvalio.itelmobiledialer.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.TestHost;
import com.elvalio.itelmobiledialer.database.CallActionManager;
import com.elvalio.itelmobiledialer.dialer.CallFrameGUIActivity;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.stubs.PhoneContactsProvider;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
	/**
	 * One day in milliseconds: 86,400,000. The L suffix makes the product a long. It places calls
	 * today, yesterday and three days ago.
	 */
	static final long DAY = 24 * 60 * 60 * 1000L;
	final Application app = RuntimeEnvironment.getApplication();
	final CallActionManager db = CallActionManager.getInstance(app);

	CallLogActivity open(boolean tabs) {
		// The preference is written before the root is built. The tests expect false to show only
		// the history list, with one fragment and the tab bar gone, and true to show the tabs.
		app.getSharedPreferences("MobileDialer", 0).edit().putBoolean("callthrough", tabs).commit();
		RootActivity root = TestHost.root();
		// Alice is added after root(), because root() registers the provider. Rows for 5550002
		// then show her name.
		PhoneContactsProvider.addContact(app, "Alice", false, "5550002");
		CallLogActivity activity = TestHost.child(CallLogActivity.class, root);
		TestHost.waitFor(() -> activity.historyFragment.loadCount > 1 || activity.historyFragment.loaded);
		return activity;
	}

	static View row(CallLogActivity a, int i) {
		TestHost.idle();
		// getChildAt counts the children laid out on screen, not adapter positions. Index 0 is
		// therefore the top visible row.
		return a.historyFragment.listView.getChildAt(i);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void historyListsCallsNewestFirstWithDayHeaders() {
		long now = System.currentTimeMillis();
		db.addCallLog("5550002", now - DAY, 5, 1);
		db.addCallLog("5550001", now, 65, 0);
		db.addCallLog("5550003", now - 3 * DAY, 0, 2);
		CallLogActivity a = open(false);
		assertEquals(1, a.fragments.size());
		assertEquals(View.VISIBLE, a.findViewById(R.id.call_history).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.calllog_tabs).getVisibility());
		assertEquals(3, a.historyFragment.listView.getCount());
		View first = row(a, 0);
		assertEquals("Today", text(first, R.id.header));
		// For a number with no contact, the number fills the name field and the number field reads
		// "Unknown".
		assertEquals("5550001", text(first, R.id.pcl_name));
		assertEquals("Unknown", text(first, R.id.pcl_number));
		// 65 s is 1 minute and 5 s, shown as "1:05".
		assertEquals("1:05", text(first, R.id.pcl_duration));
		assertEquals(R.drawable.pic_phonebook_no_image, shadowOf(((ImageView) first.findViewById(R.id.contact_image)).getDrawable()).getCreatedFromResId());
		assertEquals(android.R.drawable.sym_call_outgoing, shadowOf(first.findViewById(R.id.pcl_type).getBackground()).getCreatedFromResId());
		View second = row(a, 1);
		assertEquals("Yesterday", text(second, R.id.header));
		assertEquals("Alice", text(second, R.id.pcl_name));
		assertEquals("5550002", text(second, R.id.pcl_number));
		assertEquals(android.R.drawable.sym_call_incoming, shadowOf(second.findViewById(R.id.pcl_type).getBackground()).getCreatedFromResId());
	}

	@Test
	public void voipAndAccessNumberTabsListTheirOwnCallsAndTheHighlightFollows() {
		db.addCallLog("5550001", System.currentTimeMillis(), 10, 1);
		db.addCallLog("5550004", System.currentTimeMillis(), 10, 3);
		CallLogActivity a = open(true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.calllog_tabs).getVisibility());
		// Both calls appear on the all tab, while each other tab expects exactly one of them.
		assertEquals(2, a.historyFragment.listView.getCount());
		a.voipTab.performClick();
		TestHost.waitFor(() -> a.callThroughFragment.loaded);
		assertEquals(1, a.callThroughFragment.listView.getCount());
		// The active tab's text is white and the others are black.
		assertEquals(0xFFFFFFFF, a.voipTab.getCurrentTextColor());
		assertEquals(0xFF000000, a.allTab.getCurrentTextColor());
		a.accessNumberTab.performClick();
		TestHost.waitFor(() -> a.accessNumberFragment.loadingComplete);
		assertEquals(1, a.accessNumberFragment.listView.getCount());
		assertEquals(0xFFFFFFFF, a.accessNumberTab.getCurrentTextColor());
		assertEquals(0xFF000000, a.voipTab.getCurrentTextColor());
	}

	@Test
	public void deleteButtonTogglesSelectionAndDeletesCheckedRowsOrAll() {
		for (int i = 1; i <= 3; i++)
			db.addCallLog("555000" + i, System.currentTimeMillis() + i, 1, 0);
		CallLogActivity a = open(false);
		View delete = a.findViewById(R.id.delete_call_log);
		delete.performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.select_all_header).getVisibility());
		// Checking row 0 (5550003) and acting deletes it. That leaves 2 rows and ends selection
		// mode.
		row(a, 0).findViewById(R.id.item_select).performClick();
		a.findViewById(R.id.take_action).performClick();
		TestHost.waitFor(() -> a.historyFragment.listView.getCount() == 2);
		assertFalse(a.historyFragment.selectionMode);
		assertEquals("5550002", text(row(a, 0), R.id.pcl_number));
		delete.performClick();
		a.findViewById(R.id.edit_option_select_all).performClick();
		// After select all, unchecking 5550002 means the action deletes only 5550001, leaving
		// 5550002.
		row(a, 0).findViewById(R.id.item_select).performClick();
		a.findViewById(R.id.take_action).performClick();
		TestHost.waitFor(() -> a.historyFragment.listView.getCount() == 1);
		assertEquals("5550002", text(row(a, 0), R.id.pcl_number));
		delete.performClick();
		a.findViewById(R.id.edit_option_select_all).performClick();
		// Select all with nothing unchecked empties the log.
		a.findViewById(R.id.take_action).performClick();
		TestHost.waitFor(() -> a.historyFragment.listView.getCount() == 0);
	}

	@Test
	public void leavingSelectionModeForgetsRowsCheckedOffScreen() {
		// Thirty rows fit in one page of 50, but only some of them are laid out on screen.
		for (int i = 1; i <= 30; i++)
			db.addCallLog("555" + i, System.currentTimeMillis() + i, 1, 0);
		CallLogActivity a = open(false);
		View delete = a.findViewById(R.id.delete_call_log);
		delete.performClick();
		a.findViewById(R.id.edit_option_select_all).performClick();
		// The second click leaves selection mode and the third enters it again. If rows checked by
		// the earlier select all were still remembered, more than one row would be deleted and the
		// count of 29 would fail.
		delete.performClick();
		delete.performClick();
		row(a, 0).findViewById(R.id.item_select).performClick();
		a.findViewById(R.id.take_action).performClick();
		TestHost.waitFor(() -> a.historyFragment.listView.getCount() == 29);
	}

	@Test
	public void tapCallsBackAndLongPressEntersSelectionWhereTapChecks() {
		db.addCallLog("5550001", System.currentTimeMillis(), 1, 2);
		CallLogActivity a = open(false);
		View item = row(a, 0).findViewById(R.id.log_item);
		// A tap outside selection mode starts CallFrameGUIActivity with the row's number. The list
		// is then expected to grow to two rows.
		item.performClick();
		TestHost.idle();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(CallFrameGUIActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("5550001", call.getStringExtra("number"));
		TestHost.waitFor(() -> a.historyFragment.listView.getCount() == 2);
		item = row(a, 0).findViewById(R.id.log_item);
		item.performLongClick();
		assertTrue(a.historyFragment.selectionMode);
		item.performClick();
		assertEquals(1, a.historyFragment.selectedIds.size());
		// The first started intent was already taken from the queue above, so null shows that the
		// tap in selection mode placed no second call.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void contextMenuDeleteRemovesOneRow() {
		db.addCallLog("5550001", System.currentTimeMillis(), 1, 0);
		db.addCallLog("5550002", System.currentTimeMillis() + 1, 1, 0);
		CallLogActivity a = open(false);
		// 5550002 is one millisecond newer, so row 1 is 5550001. The first item of the dialog
		// opened by the long-press deletes that row.
		row(a, 1).findViewById(R.id.log_item).performLongClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		TestHost.waitFor(() -> a.historyFragment.listView.getCount() == 1);
		assertEquals("5550002", text(row(a, 0), R.id.pcl_number));
	}

	@Test
	public void reachingTheLastRowLoadsFiftyMore() {
		for (int i = 0; i < 120; i++)
			db.addCallLog("555" + i, i, 1, 0);
		CallLogActivity a = open(false);
		ListView list = a.historyFragment.listView;
		assertEquals(50, list.getCount());
		for (int expected : new int[] { 100, 120 }) {
			// Selecting the last row scrolls the list to its end, which triggers loading the next
			// page.
			list.setSelection(list.getCount() - 1);
			TestHost.waitFor(() -> list.getCount() == expected);
		}
	}

	@Test
	public void anEmptyLogDoesNotEnterSelectionMode() {
		CallLogActivity a = open(false);
		// With no rows, the delete button leaves selection mode off.
		a.findViewById(R.id.delete_call_log).performClick();
		assertFalse(a.historyFragment.selectionMode);
	}
}
