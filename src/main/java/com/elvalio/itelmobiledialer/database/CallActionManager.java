package com.elvalio.itelmobiledialer.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

// The app's own store: call log, messages (and the conversations made of them), groups and IMS contacts.
// Call types: 0 outgoing, 1 incoming, 2 missed, 3 call-through. Message types: 0 mine, 1 his, 2 system;
// delivery status: 404 failed, 200 delivered, 100 pending, -1 trying. Presence: 1 online, 2 busy, 3 away, 4 offline.
// Every write that changes rows notifies CONTENT_URI and notificationUri, so the loaders' cursors reload.
public class CallActionManager extends SQLiteOpenHelper {

	public static final Uri CONTENT_URI = Uri.parse("content://com.elvalio.itelmobiledialer.database/imscontacts");
	public static final Uri notificationUri = Uri.parse("content://com.elvalio.itelmobiledialer.database/messages");

	// one row per number or group id (column "number"): its newest message, name and unseen count
	private static final String CONVERSATIONS = "SELECT m.*, COALESCE(g.name, c.name) AS name FROM "
			+ "(SELECT _id, COALESCE(groupid, number) AS number, groupid, messagecontent, messagetype, MAX(date) AS date,"
			+ " SUM(seen = 0) AS unseen FROM messages GROUP BY COALESCE(groupid, number)) m"
			+ " LEFT JOIN chatgroups g ON g.groupid = m.groupid"
			+ " LEFT JOIN imscontacts c ON m.groupid IS NULL AND c.number = m.number";
	private static final String CONTACTS_ORDER = " ORDER BY COALESCE(name, number) COLLATE NOCASE";

	private static CallActionManager instance;
	private final Context context;

	public static synchronized CallActionManager getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application) {
			instance = new CallActionManager(application);
		}
		return instance;
	}

	private CallActionManager(Context context) {
		super(context, "itelmobiledialer.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE calllog (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER, duration INTEGER, type INTEGER)");
		db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, groupid TEXT, messagecontent TEXT,"
				+ " date INTEGER, messagetype INTEGER, deliverystatus INTEGER, seen INTEGER)");
		db.execSQL("CREATE TABLE chatgroups (groupid TEXT PRIMARY KEY, name TEXT, members TEXT, removepermission INTEGER, sendpermission INTEGER)");
		db.execSQL("CREATE TABLE imscontacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT UNIQUE, name TEXT, presencestate INTEGER, presencenote TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : new String[] { "calllog", "messages", "chatgroups", "imscontacts" }) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		onCreate(db);
	}

	// runs one write; returns the new row id (INSERT) or the number of rows changed, and tells the loaders
	private long write(String sql, Object... args) {
		SQLiteStatement statement = getWritableDatabase().compileStatement(sql);
		for (int i = 0; i < args.length; i++) {
			DatabaseUtils.bindObjectToProgram(statement, i + 1, args[i]);
		}
		long result = sql.startsWith("INSERT") ? statement.executeInsert() : statement.executeUpdateDelete();
		statement.close();
		if (result > 0) {
			context.getContentResolver().notifyChange(CONTENT_URI, null);
			context.getContentResolver().notifyChange(notificationUri, null);
		}
		return result;
	}

	private Cursor query(String sql, String... args) {
		return getReadableDatabase().rawQuery(sql, args);
	}

	private long longFor(String sql, String arg) {
		return DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT COALESCE((" + sql + "), 0)", new String[] { String.valueOf(arg) });
	}

	private String stringFor(String sql, String arg) {
		return DatabaseUtils.stringForQuery(getReadableDatabase(), "SELECT (" + sql + ")", new String[] { String.valueOf(arg) });
	}

	// "?,?,?" for a comma-separated list
	private static String marks(String[] list) {
		return TextUtils.join(",", Collections.nCopies(list.length, "?"));
	}

	// digits only, without the international "00" prefix, so "+880 17-11" and "0088017 11" are one number
	public String normalizeNumber(String number) {
		return number == null ? null : number.replaceAll("\\D", "").replaceFirst("^00", "");
	}

	// ---- call log

	public long addCallLog(String number, long date, long duration, int type) {
		return write("INSERT INTO calllog (number, date, duration, type) VALUES (?, ?, ?, ?)", number, date, duration, type);
	}

	// the newest `limit` calls, newest first; only those of the given types if any are given
	public Cursor getCallLogs(int limit, int... types) {
		String where = types.length == 0 ? "" : " WHERE type IN " + Arrays.toString(types).replace('[', '(').replace(']', ')');
		return query("SELECT * FROM calllog" + where + " ORDER BY date DESC, _id DESC LIMIT " + limit);
	}

	public void deleteCallLogs(String ids) {
		String[] list = ids.split(",");
		write("DELETE FROM calllog WHERE _id IN (" + marks(list) + ")", (Object[]) list);
	}

	public void deleteAllCallLogs() {
		write("DELETE FROM calllog");
	}

	// ---- messages and conversations

	// number: the other side (the sender, in a group); groupId: null for a one-to-one chat
	public long addMessage(String number, String groupId, String content, long date, int type, int status) {
		return write("INSERT INTO messages (number, groupid, messagecontent, date, messagetype, deliverystatus, seen) VALUES (?, ?, ?, ?, ?, ?, ?)",
				number, groupId, content, date, type, status, type == 1 ? 0 : 1);
	}

	// key: a number or a group id
	public void markMessagesSeen(String key) {
		write("UPDATE messages SET seen = 1 WHERE seen = 0 AND COALESCE(groupid, number) = ?", key);
	}

	// the newest `limit` messages of a chat, oldest first (as the chat lists them)
	private Cursor newestMessages(String where, String key, int limit) {
		return query("SELECT * FROM (SELECT * FROM messages WHERE " + where + " ORDER BY date DESC, _id DESC LIMIT "
				+ limit + ") ORDER BY date, _id", key);
	}

	public Cursor getMessages(String number, int limit) {
		return newestMessages("groupid IS NULL AND number = ?", String.valueOf(number), limit);
	}

	public Cursor getGroupMessages(String groupId, int limit) {
		return newestMessages("groupid = ?", groupId, limit);
	}

	public int getUnseenMessageCount(String number) {
		return (int) longFor("SELECT COUNT(*) FROM messages WHERE groupid IS NULL AND seen = 0 AND number = ?", number);
	}

	// columns: _id, number (the number or group id), groupid, name, messagecontent, messagetype, date, unseen
	public Cursor getConversations() {
		return query(CONVERSATIONS + " ORDER BY m.date DESC");
	}

	public Cursor searchConversations(String keyword) {
		String like = "%" + keyword + "%";
		return query(CONVERSATIONS + " WHERE m.number LIKE ? OR COALESCE(g.name, c.name) LIKE ? ORDER BY m.date DESC", like, like);
	}

	// keys: comma-separated numbers or group ids; deletes those conversations
	public void deleteMessages(String keys) {
		String[] list = keys.split(",");
		write("DELETE FROM messages WHERE COALESCE(groupid, number) IN (" + marks(list) + ")", (Object[]) list);
	}

	// the chat keys a long-pressed message by its date (SendMessageActivity.lastMessageDate)
	// key: the chat's number or group id
	public void deleteMessageByDate(String key, long date) {
		write("DELETE FROM messages WHERE COALESCE(groupid, number) = ? AND date = ?", key, date);
	}

	public void deleteAllMessages() {
		write("DELETE FROM messages");
	}

	// ---- groups (members joined by ";"; permissions 1 allowed, 0 not)

	public void createGroup(String groupId, String name, String members, int removePermission, int sendPermission) {
		write("INSERT OR REPLACE INTO chatgroups VALUES (?, ?, ?, ?, ?)", groupId, name, members, removePermission, sendPermission);
	}

	public void renameGroup(String groupId, String name) {
		write("UPDATE chatgroups SET name = ? WHERE groupid = ?", name, groupId);
	}

	public String getGroupName(String groupId) {
		return stringFor("SELECT name FROM chatgroups WHERE groupid = ?", groupId);
	}

	public String[] getGroupMembers(String groupId) {
		String members = stringFor("SELECT members FROM chatgroups WHERE groupid = ?", groupId);
		return TextUtils.isEmpty(members) ? new String[0] : members.split(";");
	}

	public void addGroupMembers(String groupId, String numbers) {
		LinkedHashSet<String> members = new LinkedHashSet<String>(Arrays.asList(getGroupMembers(groupId)));
		members.addAll(Arrays.asList(numbers.split(";")));
		write("UPDATE chatgroups SET members = ? WHERE groupid = ?", TextUtils.join(";", members), groupId);
	}

	public void removeGroupMembers(String groupId, String numbers) {
		LinkedHashSet<String> members = new LinkedHashSet<String>(Arrays.asList(getGroupMembers(groupId)));
		members.removeAll(Arrays.asList(numbers.split(";")));
		write("UPDATE chatgroups SET members = ? WHERE groupid = ?", TextUtils.join(";", members), groupId);
	}

	public int getRemovePermission(String groupId) {
		return (int) longFor("SELECT removepermission FROM chatgroups WHERE groupid = ?", groupId);
	}

	public int getSendPermission(String groupId) {
		return (int) longFor("SELECT sendpermission FROM chatgroups WHERE groupid = ?", groupId);
	}

	// ---- IMS contacts (columns _id, number, name, presencestate, presencenote)

	public void updateContact(String number, String name, int presenceState, String presenceNote) {
		if (write("UPDATE imscontacts SET name = ?, presencestate = ?, presencenote = ? WHERE number = ?", name, presenceState, presenceNote, number) == 0) {
			write("INSERT INTO imscontacts (name, presencestate, presencenote, number) VALUES (?, ?, ?, ?)", name, presenceState, presenceNote, number);
		}
	}

	public Cursor getContacts() {
		return query("SELECT * FROM imscontacts" + CONTACTS_ORDER);
	}

	// the contacts among the given numbers (joined by ";"), e.g. a group's members
	public Cursor getContacts(String numbers) {
		String[] list = numbers.split(";");
		return query("SELECT * FROM imscontacts WHERE number IN (" + marks(list) + ")" + CONTACTS_ORDER, list);
	}

	public Cursor searchContacts(String text) {
		String like = "%" + text + "%";
		return query("SELECT * FROM imscontacts WHERE name LIKE ? OR number LIKE ?" + CONTACTS_ORDER, like, like);
	}

	public int getPresence(String number) {
		return (int) longFor("SELECT presencestate FROM imscontacts WHERE number = ?", number);
	}

	// 1 when the contact is reachable (online, busy or away), else 0
	public int getOnlineStatus(String number) {
		int presence = getPresence(number);
		return presence >= 1 && presence <= 3 ? 1 : 0;
	}
}
