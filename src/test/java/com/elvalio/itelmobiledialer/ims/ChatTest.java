/*
 * Robolectric tests of SendMessageActivity, the chat screen, for both one-to-one and group
 * conversations. They cover showing the contact and its messages, paging older messages, sending
 * by button and keyboard, emoticons, the long-press copy/delete/forward popup, group creation and
 * management, and the status line. start() gives each test a fresh root activity and its
 * CallActionManager; tests seed contacts or messages through these, then build the chat from an
 * intent. The helpers read views through the chat's adapter and Robolectric shadows, and answer()
 * acts as a started activity returning a result. Tests that clear SIPProvider.registered set it
 * back to true before asserting.
 */
package com.elvalio.itelmobiledialer.ims;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.Contacts;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.TestHost;
import com.elvalio.itelmobiledialer.database.CallActionManager;
import com.elvalio.itelmobiledialer.dialer.ITelMobileDialerGUI;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.dialogues.ConfirmDialogue;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.stubs.PhoneContactsProvider;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	RootActivity root;
	CallActionManager db;
	/**
	 * One timestamp is shared by all seeded messages, so relative times within a test, such as
	 * three days back, are fixed.
	 */
	long now = System.currentTimeMillis();

	@Before
	public void start() {
		root = TestHost.root();
		db = CallActionManager.getInstance(root);
	}

	/**
	 * setup() runs the whole create/start/resume cycle, so the returned chat already has its views
	 * and adapter.
	 */
	SendMessageActivity chat(Intent intent) {
		return Robolectric.buildActivity(SendMessageActivity.class, intent).setup().get();
	}

	SendMessageActivity chatWith(String number) {
		return chat(new Intent(root, SendMessageActivity.class).putExtra("number", number));
	}

	/**
	 * A group intent carries its members as a String[] under selectednumbers. picked() instead
	 * uses an ArrayList under the same key.
	 */
	Intent group(String name, String... members) {
		return new Intent(root, SendMessageActivity.class).putExtra("selectednumbers", members).putExtra("groupname", name);
	}

	/**
	 * This builds a fresh row from the chat's adapter without a recycled view, so each call shows
	 * the current data at that position.
	 */
	View row(SendMessageActivity chat, int position) {
		return chat.messageAdapter.getView(position, null, chat.messageList);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id the ImageView's picture was created from. It takes the drawable when
	 * one is set and otherwise the background, because some indicators are set as backgrounds.
	 */
	static int resId(View view, int id) {
		ImageView image = view.findViewById(id);
		return shadowOf(image.getDrawable() != null ? image.getDrawable() : image.getBackground()).getCreatedFromResId();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Takes the next activity the chat started for a result and hands back RESULT_OK with the
	 * given data, so the chat handles it as if the picker had answered. The request is returned so
	 * callers can check its intent.
	 */
	static IntentForResult answer(SendMessageActivity chat, Intent data) {
		IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
		shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, data);
		return asked;
	}

	static Intent picked(String... numbers) {
		return new Intent().putStringArrayListExtra("selectednumbers", new ArrayList<>(Arrays.asList(numbers)));
	}

	@Test
	public void oneToOneChatShowsContactAndMessages() {
		PhoneContactsProvider.addContact(root, "Alice", false, "5551234");
		db.updateContact("5551234", "Alice", 1, "");
		// Three messages are seeded: type 1 from three days ago, type 0 now with code 404, and
		// type 2 now. The assertions expect them as the other party's row, the own row with the
		// failed icon, and a system row, in that order.
		db.addMessage("5551234", null, "hi there", now - 3 * 86400000L, 1, 0);
		db.addMessage("5551234", null, "hello", now, 0, 404);
		db.addMessage("5551234", null, "Alice joined", now, 2, 0);
		SendMessageActivity chat = chatWith("5551234");
		TestHost.waitFor(() -> chat.messageAdapter.getCount() == 3);
		// Opening the chat must leave no unseen messages for this number.
		assertEquals(0, db.getUnseenMessageCount("5551234"));
		assertEquals("Alice", text(chat, R.id.name));
		assertEquals("5551234", text(chat, R.id.number));
		assertEquals(android.R.drawable.presence_online, resId(chat.getWindow().getDecorView(), R.id.state));
		View his = row(chat, 0), mine = row(chat, 1), system = row(chat, 2);
		assertEquals("Alice", text(his, R.id.contact_name_he));
		// The second row's header reads Today because its message is dated now. The first row's
		// message is three days older.
		assertEquals("Today", text(mine, R.id.time_header_text));
		assertEquals("hello", text(mine, R.id.message_me));
		assertEquals(R.drawable.ims_sending_failed, resId(mine, R.id.delivery_status));
		// System rows hide the time header.
		assertEquals(View.GONE, system.findViewById(R.id.time_header).getVisibility());
		assertEquals("Alice joined", text(system, R.id.system_message_text_view));
	}

	@Test
	public void unknownNumberShowsNumberAndUnknown() {
		SendMessageActivity chat = chatWith("+555 9999");
		// For an unknown number, the name field shows only the digits, so "+555 9999" becomes
		// "5559999", and the number field shows Unknown.
		assertEquals("5559999", text(chat, R.id.name));
		assertEquals("Unknown", text(chat, R.id.number));
	}

	@Test
	public void reachingTheTopLoadsTheOlderPage() {
		// Sixty messages one second apart, oldest first: m0 at now minus 60 s up to m59 at now
		// minus 1 s.
		for (int i = 0; i < 60; i++)
			db.addMessage("5550001", null, "m" + i, now - (60 - i) * 1000L, 1, 0);
		SendMessageActivity chat = chatWith("5550001");
		// The first page holds 50 rows, the newest, so the top row is m10 (60 − 50 = 10). The test
		// then only waits, expecting the remaining 10 older rows to load once the list sits at the
		// top.
		TestHost.waitFor(() -> chat.messageAdapter.getCount() == 50);
		assertEquals("m10", text(row(chat, 0), R.id.message_he));
		TestHost.waitFor(() -> chat.messageAdapter.getCount() == 60);
	}

	@Test
	public void sendsByButtonAndKeyboardThroughTheEngine() {
		SendMessageActivity chat = chatWith("5550001");
		// A second chat, for another number, is built and destroyed first. The sends below must
		// still reach the first chat's list and the database.
		Robolectric.buildActivity(SendMessageActivity.class, new Intent(root, SendMessageActivity.class).putExtra("number", "5550002")).setup().destroy();
		chat.messageInput.setText("first");
		click(chat, R.id.button_send);
		chat.messageInput.setText("second");
		// Sends through the keyboard's send action. Together with the button press this must give
		// two stored messages and an emptied input.
		chat.messageInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
		TestHost.waitFor(() -> chat.messageAdapter.getCount() == 2);
		assertEquals(2, db.getMessages("5550001", 50).getCount());
		assertEquals("", chat.messageInput.getText().toString());
		assertEquals("second", text(row(chat, 1), R.id.message_me));
		// A message sent through the engine shows the success icon.
		assertEquals(R.drawable.ims_sending_success, resId(row(chat, 1), R.id.delivery_status));
	}

	@Test
	public void emptyOrUnregisteredSendsNothing() {
		SendMessageActivity chat = chatWith("5550001");
		// Clicking send with an empty input stores nothing. The next click has text but the flag
		// is cleared, so it must toast Not registered and also store nothing.
		click(chat, R.id.button_send);
		SIPProvider.registered = false;
		chat.messageInput.setText("lost");
		click(chat, R.id.button_send);
		SIPProvider.registered = true;
		assertEquals("Not registered", ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.getMessages("5550001", 50).getCount());
	}

	@Test
	public void emoticonPadInsertsTextAndMessagesShowPictures() {
		db.addMessage("5550001", null, "ok :) :D", now, 1, 0);
		SendMessageActivity chat = chatWith("5550001");
		View button = chat.findViewById(R.id.button_emoticon);
		// The emoticon button toggles the grid: the first press shows it and the second hides it.
		button.performClick();
		assertEquals(View.VISIBLE, chat.emoticonGrid.getVisibility());
		// Tapping the first grid cell inserts its text form, ":)", into the input.
		chat.emoticonGrid.getAdapter().getView(0, null, chat.emoticonGrid).performClick();
		assertEquals(":)", chat.messageInput.getText().toString());
		button.performClick();
		assertEquals(View.GONE, chat.emoticonGrid.getVisibility());
		TestHost.waitFor(() -> chat.messageAdapter.getCount() == 1);
		Spanned shown = (Spanned) ((TextView) row(chat, 0).findViewById(R.id.message_he)).getText();
		// Both emoticons in the stored text, ":)" and ":D", are drawn as image spans.
		assertEquals(2, shown.getSpans(0, shown.length(), ImageSpan.class).length);
	}

	@Test
	public void longPressCopiesDeletesAndForwards() {
		long bob = PhoneContactsProvider.addContact(root, "Bob", false, "5552222");
		db.addMessage("5550001", null, "his words", now - 1000, 1, 0);
		db.addMessage("5550001", null, "my words", now, 0, 200);
		SendMessageActivity chat = chatWith("5550001");
		TestHost.waitFor(() -> chat.messageAdapter.getCount() == 2);
		MessageOptionsPopup popup = chat.optionsPopup;
		// A long press on the own bubble (R.id.me) opens the chat's shared popup. Copy puts the
		// text on the clipboard and starts no picker.
		row(chat, 1).findViewById(R.id.me).performLongClick();
		assertTrue(popup.isShowing());
		popup.copyButton.performClick();
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("my words", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertNull(shadowOf(chat).getNextStartedActivityForResult());

		row(chat, 1).findViewById(R.id.me).performLongClick();
		// Delete removes that message, leaving only the other party's.
		popup.deleteButton.performClick();
		TestHost.waitFor(() -> chat.messageAdapter.getCount() == 1);
		assertEquals("his words", text(row(chat, 0), R.id.message_he));

		row(chat, 0).findViewById(R.id.he).performLongClick();
		popup.forwardButton.performClick();
		// Forward starts an ACTION_PICK, which is answered with Bob's contact URI built from the
		// id addContact returned. Bob has one number, so the chat goes straight to a new chat for
		// 5552222 with the forwarded text already in the input.
		assertEquals(Intent.ACTION_PICK, answer(chat, new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, bob))).intent.getAction());
		Intent forward = shadowOf(chat).getNextStartedActivity();
		assertEquals("5552222", forward.getStringExtra("number"));
		assertEquals("his words", chat(forward).messageInput.getText().toString());
	}

	@Test
	public void forwardToContactWithSeveralNumbersAsksWhichOne() {
		long carol = PhoneContactsProvider.addContact(root, "Carol", false, "5553333", "555-4444");
		SendMessageActivity chat = chatWith("5550001");
		// This sets the static compose text and pending-pick flag directly, then calls
		// onDismiss(). The answer() that follows needs a started pick, so onDismiss() must have
		// started the contact pick.
		SendMessageActivity.composeText = "fwd";
		SendMessageActivity.contactPickPending = true;
		chat.onDismiss();
		answer(chat, new Intent().setData(ContentUris.withAppendedId(Contacts.CONTENT_URI, carol)));
		// Carol has two numbers, so a ConfirmDialogue titled with her name is started for a
		// result. Item 1 is her second number, 555-4444, which is expected back as 5554444.
		IntentForResult confirm = shadowOf(chat).getNextStartedActivityForResult();
		ConfirmDialogue dialogue = Robolectric.buildActivity(ConfirmDialogue.class, confirm.intent).setup().get();
		assertEquals("Carol", dialogue.getTitle().toString());
		shadowOf(dialogue.getListView()).performItemClick(1);
		// The dialogue's own result intent is fed back to the chat. The chat then starts the
		// forward chat with the text in the compose extra.
		shadowOf(chat).receiveResult(confirm.intent, Activity.RESULT_OK, shadowOf(dialogue).getResultIntent());
		Intent forward = shadowOf(chat).getNextStartedActivity();
		assertEquals("5554444", forward.getStringExtra("number"));
		assertEquals("fwd", forward.getStringExtra("compose"));
	}

	@Test
	public void groupChatIsCreatedAndManaged() {
		// With create_group set, the input starts disabled and must become enabled once the main
		// looper has advanced 200 ms and the group creation has finished.
		SendMessageActivity chat = chat(group("Team", "5551111", "5552222").putExtra("create_group", true));
		assertFalse(chat.messageInput.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		TestHost.waitFor(() -> chat.messageInput.isEnabled());
		// The group id is read after creation and used later to check the stored name and
		// messages.
		String id = chat.groupId;
		chat.messageInput.setText("hey all");
		click(chat, R.id.button_send);
		TestHost.waitFor(() -> chat.messageAdapter.getCount() == 1);

		assertEquals(View.GONE, chat.findViewById(R.id.include_options_layout).getVisibility());
		click(chat, R.id.imageViewMenu);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.include_options_layout).getVisibility());
		click(chat, R.id.textViewChangeGroupName);
		TestHost.idle();
		// Once the click's work has run, the rename dialog is found under the fragment tag dialog.
		ChangeGroupNameDialog rename = (ChangeGroupNameDialog) chat.getSupportFragmentManager().findFragmentByTag("dialog");
		((EditText) rename.getView().findViewById(R.id.editTextGroupName)).setText("Crew");
		rename.getView().findViewById(R.id.buttonOK).performClick();
		TestHost.waitFor(() -> "Crew".equals(db.getGroupName(id)));
		assertEquals("Crew", text(chat, R.id.name));

		click(chat, R.id.textViewAddPeople);
		// Add people opens IMSPeopleSelectionActivity. Answering with one more number gives three
		// participants.
		assertEquals(IMSPeopleSelectionActivity.class.getName(), answer(chat, picked("5553333")).intent.getComponent().getClassName());
		TestHost.waitFor(() -> text(chat, R.id.number).equals("3 participants"));

		click(chat, R.id.textViewRemovePeople);
		// Remove people passes the current three members to the picker, and removing one leaves
		// two.
		assertEquals(3, answer(chat, picked("5551111")).intent.getStringArrayExtra("selectednumbers").length);
		TestHost.waitFor(() -> text(chat, R.id.number).equals("2 participants"));

		click(chat, R.id.contact_info_bar);
		TestHost.idle();
		// Tapping the info bar shows the members dialog under the same tag.
		assertTrue(chat.getSupportFragmentManager().findFragmentByTag("dialog") instanceof GroupMembersDialog);

		click(chat, R.id.textViewLeaveChat);
		// Leaving finishes the activity, and the group's stored messages then drop to none.
		assertTrue(chat.isFinishing());
		TestHost.waitFor(() -> db.getGroupMessages(id, 50).getCount() == 0);
	}

	@Test
	public void groupPermissionsHideWhatMayNotBeDone() {
		// The group is stored with its last two arguments set to 0. The chat for it is expected to
		// hide the sending bar, the menu and remove people.
		db.createGroup("g1", "Club", "5551111;5552222", 0, 0);
		SendMessageActivity chat = chat(group("Club", db.getGroupMembers("g1")).putExtra("groupid", "g1"));
		assertEquals("Club", text(chat, R.id.name));
		assertEquals(View.GONE, chat.findViewById(R.id.message_sending_layout).getVisibility());
		assertEquals(View.GONE, chat.findViewById(R.id.imageViewMenu).getVisibility());
		assertEquals(View.GONE, chat.findViewById(R.id.textViewRemovePeople).getVisibility());
	}

	@Test
	public void statusLineAndIndicatorFollowTheEngine() {
		SendMessageActivity chat = chatWith("5550001");
		// The info line shows the static ITelMobileDialerGUI.statusText, and the indicator starts
		// as active.
		assertEquals(ITelMobileDialerGUI.statusText, text(chat, R.id.info));
		assertEquals(R.drawable.active, resId(chat.getWindow().getDecorView(), R.id.registration_status));
		SIPProvider.registered = false;
		ITelMobileDialerGUI.statusText = "Lost";
		// A local broadcast with the changestatus extra makes the chat re-read the status text and
		// the registration flag. Afterwards the line shows Lost and the indicator is inactive.
		LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("com.elvalio.itelmobiledialer.dialerguiintent").putExtra("changestatus", new String[0]));
		TestHost.idle();
		SIPProvider.registered = true;
		assertEquals("Lost", text(chat, R.id.info));
		assertEquals(R.drawable.inactive, resId(chat.getWindow().getDecorView(), R.id.registration_status));
	}
}
