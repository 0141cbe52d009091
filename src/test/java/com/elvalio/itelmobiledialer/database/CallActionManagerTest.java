/*
 * Exercises CallActionManager's tables directly, with no screen. Each test inserts call logs,
 * messages, contacts or groups and reads them back through the query methods as cursors. column()
 * drains and closes a cursor into the list of one column's strings, so assertions compare plain
 * lists in query order. The last test registers a content observer on notificationUri and checks
 * when writes announce a change.
 */
package com.elvalio.itelmobiledialer.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallActionManagerTest {

	private final CallActionManager db = CallActionManager.getInstance(RuntimeEnvironment.getApplication());

	/**
	 * moveToNext from the position before the first row visits each row once. The cursor is closed
	 * here, which is why getConversations is queried a second time below.
	 */
	private static List<String> column(Cursor cursor, String name) {
		List<String> values = new ArrayList<String>();
		while (cursor.moveToNext()) {
			values.add(cursor.getString(cursor.getColumnIndex(name)));
		}
		cursor.close();
		return values;
	}

	@Test
	public void messagesComeInPagesOfTheNewestOldestFirstPerChat() {
		for (int i = 0; i < 60; i++) {
			// This adds 60 messages for 111, timed 1000 to 1059, with contents m0 to m59.
			db.addMessage("111", null, "m" + i, 1000 + i, i % 2, 200);
		}
		db.addMessage("111", "g1", "in group", 5000, 1, 200);
		db.addMessage("222", null, "other", 5000, 1, 200);

		List<String> page = column(db.getMessages("111", 50), "messagecontent");
		assertEquals(50, page.size());
		// A page of 50 out of 60 holds the newest 50, m10 to m59, ordered oldest first.
		assertEquals("m10", page.get(0));
		assertEquals("m59", page.get(49));
		// A limit above the row count returns all 60. The group message and the other number's
		// message are left out.
		assertEquals(60, column(db.getMessages("111", 100), "messagecontent").size());
		assertEquals(List.of("in group"), column(db.getGroupMessages("g1", 50), "messagecontent"));
		// A null number yields an empty cursor rather than an error.
		assertEquals(0, db.getMessages(null, 50).getCount());
	}

	@Test
	public void conversationsAreNewestFirstWithLastMessageUnseenCountAndSearch() {
		db.updateContact("111", "Alice", 1, "");
		db.createGroup("g1", "Team", "111;222", 1, 1);
		db.addMessage("111", null, "hi", 1000, 1, 200);
		db.addMessage("111", null, "there", 2000, 1, 200);
		db.addMessage("111", null, "mine", 2500, 0, 200);
		db.addMessage("222", "g1", "group talk", 3000, 1, 200);

		Cursor cursor = db.getConversations();
		// The group's last message, at 3000, is newer than 111's last one, at 2500, so g1 comes
		// first.
		assertEquals(List.of("g1", "111"), column(cursor, "number"));
		cursor = db.getConversations();
		cursor.moveToLast();
		assertEquals("mine", cursor.getString(cursor.getColumnIndex("messagecontent")));
		assertEquals("Alice", cursor.getString(cursor.getColumnIndex("name")));
		// Only messages added with flag 1 count as unseen: "hi" and "there" make 2, while "mine",
		// with flag 0, does not count.
		assertEquals(2, cursor.getInt(cursor.getColumnIndex("unseen")));
		assertEquals(2, db.getUnseenMessageCount("111"));

		db.markMessagesSeen("111");
		assertEquals(0, db.getUnseenMessageCount("111"));
		// The search matches contact names ignoring case ("ali" finds Alice) and group names
		// ("tea" finds Team).
		assertEquals(List.of("111"), column(db.searchConversations("ali"), "number"));
		assertEquals(List.of("g1"), column(db.searchConversations("tea"), "number"));
	}

	@Test
	public void deletesTakeCommaSeparatedIdsOrKeys() {
		long first = db.addCallLog("111", 1000, 5, 0);
		db.addCallLog("222", 2000, 6, 1);
		long third = db.addCallLog("333", 3000, 7, 3);
		db.addCallLog("444", 4000, 8, 2);
		assertEquals(List.of("444", "333", "222"), column(db.getCallLogs(3), "number"));
		// The extra arguments pick types 0, 1 and 2, which leaves out 333 with type 3.
		assertEquals(List.of("444", "222", "111"), column(db.getCallLogs(50, 0, 1, 2), "number"));

		// Ids returned by addCallLog are joined with commas.
		db.deleteCallLogs(first + "," + third);
		assertEquals(List.of("444", "222"), column(db.getCallLogs(50), "number"));
		db.deleteAllCallLogs();
		assertEquals(0, db.getCallLogs(50).getCount());

		db.addMessage("111", null, "a", 1000, 0, -1);
		db.addMessage("111", null, "b", 2000, 0, -1);
		db.addMessage("222", null, "c", 1000, 1, 200);
		db.addMessage("333", "g1", "d", 4000, 1, 200);
		// Only 111's message at 1000 goes. 222's message at the same time stays.
		db.deleteMessageByDate("111", 1000);
		assertEquals(List.of("b"), column(db.getMessages("111", 50), "messagecontent"));
		assertEquals(List.of("c"), column(db.getMessages("222", 50), "messagecontent"));
		// Keys may mix a number and a group id. Both conversations go, leaving only 222.
		db.deleteMessages("111,g1");
		assertEquals(List.of("222"), column(db.getConversations(), "number"));
		db.deleteAllMessages();
		assertEquals(0, db.getConversations().getCount());
	}

	@Test
	public void presenceAndContacts() {
		db.updateContact("111", "Bob", 2, "in a meeting");
		db.updateContact("222", "alice", 4, "");
		// A second update for the same number replaces its presence and note, from 2 to 3 and
		// "back soon".
		db.updateContact("111", "Bob", 3, "back soon");

		assertEquals(3, db.getPresence("111"));
		// Presence 3 reads as online (1) and presence 4 as offline (0). An unknown number reads 0
		// for both, and so does null.
		assertEquals(1, db.getOnlineStatus("111"));
		assertEquals(4, db.getPresence("222"));
		assertEquals(0, db.getOnlineStatus("222"));
		assertEquals(0, db.getPresence("999"));
		assertEquals(0, db.getOnlineStatus(null));

		// Names sort ignoring case, so "alice" precedes "Bob".
		assertEquals(List.of("alice", "Bob"), column(db.getContacts(), "name"));
		assertEquals(List.of("back soon"), column(db.searchContacts("bo"), "presencenote"));
		assertEquals(List.of("222"), column(db.searchContacts("22"), "number"));
		// Numbers are separated by semicolons. 333 has no stored contact, so only 111 comes back.
		assertEquals(List.of("111"), column(db.getContacts("111;333"), "number"));
	}

	@Test
	public void groupsKeepNameMembersAndPermissions() {
		// Judging by the reads below, the last two arguments are the remove permission (0) and the
		// send permission (1).
		db.createGroup("g1", "Team", "111;222", 0, 1);
		assertEquals(0, db.getRemovePermission("g1"));
		assertEquals(1, db.getSendPermission("g1"));
		assertEquals(0, db.getSendPermission("unknown"));
		assertNull(db.getGroupName("unknown"));

		db.renameGroup("g1", "Friends");
		db.addGroupMembers("g1", "222;333");
		db.removeGroupMembers("g1", "111");
		assertEquals("Friends", db.getGroupName("g1"));
		// Adding 222;333 to 111;222 does not duplicate 222, and removing 111 leaves 222 and 333.
		assertArrayEquals(new String[] { "222", "333" }, db.getGroupMembers("g1"));
		assertEquals(0, db.getGroupMembers("unknown").length);
	}

	@Test
	public void numbersAreNormalisedToDigitsWithoutInternationalPrefix() {
		// Non-digits are stripped and a leading + or 00 is dropped, while a national leading 0 is
		// kept.
		assertEquals("8801711", db.normalizeNumber("+880 17-11"));
		assertEquals("8801711", db.normalizeNumber("0088017 11"));
		assertEquals("01711", db.normalizeNumber("(017) 11"));
		assertNull(db.normalizeNumber(null));
	}

	@Test
	public void writesThatChangeRowsNotifyTheLoaders() {
		final boolean[] changed = { false };
		RuntimeEnvironment.getApplication().getContentResolver().registerContentObserver(CallActionManager.notificationUri, false,
				new ContentObserver(null) {
					@Override
					public void onChange(boolean selfChange) {
						changed[0] = true;
					}
				});
		// Nothing is unseen, so marking changes no row and must not notify. Each idle lets a
		// change posted to the main looper arrive before the flag is read.
		db.markMessagesSeen("111");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(changed[0]);
		db.addMessage("111", null, "hi", 1000, 1, 200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(changed[0]);
	}
}
