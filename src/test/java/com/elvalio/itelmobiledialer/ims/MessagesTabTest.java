/*
 * Robolectric tests of the messages tab, IMSFragmentActivity. They cover the conversation history
 * list and its deletion, creating a group through IMSPeopleSelectionActivity, the contacts page
 * with presence, and the status page with presence, note and profile picture. setUp() seeds two
 * contacts and a group, each with one message at increasing times, then opens the tab as a child
 * of the root and keeps its first fragment. Helpers build rows straight from list adapters.
 * started() looks for the next started activity on the tab first and then on the root.
 */
package com.elvalio.itelmobiledialer.ims;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.TestHost;
import com.elvalio.itelmobiledialer.calllog.CallLogPagerAdapter;
import com.elvalio.itelmobiledialer.database.CallActionManager;
import com.elvalio.itelmobiledialer.dialer.RootActivity;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {
	RootActivity root;
	IMSFragmentActivity ims;
	ImsHistoryFragment history;

	@Before
	public void setUp() {
		root = TestHost.root();
		CallActionManager db = CallActionManager.getInstance(root);
		// Ann (111) is stored with a name and the note at work. 222 has no name and the note out,
		// so lists show its number.
		db.updateContact("111", "Ann", 1, "at work");
		db.updateContact("222", null, 3, "out");
		// Message times of 1000, 2000 and 3000 fix the history order: the group, then 222, then
		// Ann.
		db.addMessage("111", null, "hello", 1000, 1, 200);
		db.addMessage("222", null, "bye", 2000, 0, 200);
		db.createGroup("g1", "Team", "111;222", 1, 1);
		db.addMessage("111", "g1", "hi all", 3000, 1, 200);
		ims = TestHost.child(IMSFragmentActivity.class, root);
		history = ims.firstFragment;
	}

	/**
	 * The adapter builds a fresh row each time, never a recycled one.
	 */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(text(row(list, i), R.id.name));
		return names;
	}

	static int presence(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.state)).getBackground()).getCreatedFromResId();
	}

	Fragment page(int i) {
		ims.viewPager.setCurrentItem(i);
		TestHost.idle();
		// Switches the pager, runs pending work, then returns the adapter's fragment for that
		// index.
		return ((CallLogPagerAdapter) ims.viewPager.getAdapter()).getItem(i);
	}

	Intent started() {
		TestHost.idle();
		Intent intent = shadowOf(ims).getNextStartedActivity();
		// Falls back to the root when the tab itself started nothing.
		return intent != null ? intent : shadowOf(root).getNextStartedActivity();
	}

	@Test
	public void conversationsNewestFirstWithLastMessageAndUnseenSearchAndTapOpensTheChat() {
		// Newest first: Team (3000), 222 (2000), Ann (1000). Ann's row shows her last message and
		// 1 unseen.
		TestHost.waitFor(() -> names(history.historyList).equals(List.of("Team", "222", "Ann")));
		View ann = row(history.historyList, 2);
		assertEquals("hello", text(ann, R.id.status));
		assertEquals("1", text(ann, R.id.notification));
		// Searching Tea keeps only Team. Tapping it starts a chat with the group id and name
		// extras.
		history.searchText.setText("Tea");
		TestHost.waitFor(() -> names(history.historyList).equals(List.of("Team")));
		row(history.historyList, 0).performClick();
		Intent chat = started();
		assertEquals("g1", chat.getStringExtra("groupid"));
		assertEquals("Team", chat.getStringExtra("groupname"));
	}

	@Test
	public void deleteRemovesTheCheckedConversationsOrAllWithSelectAll() {
		TestHost.waitFor(() -> history.historyList.getCount() == 3);
		View delete = ims.findViewById(R.id.delete_ims_log), takeAction = history.getView().findViewById(R.id.take_action);
		// Trace: delete enters selection and row 0 is checked, then two presses leave and
		// re-enter. Only row 1 (222) is checked at take action, so Team and Ann remain and
		// selection mode ends.
		delete.performClick();
		row(history.historyList, 0).performClick();
		delete.performClick(); // a selection left is forgotten
		delete.performClick();
		row(history.historyList, 1).performClick();
		takeAction.performClick();
		TestHost.waitFor(() -> names(history.historyList).equals(List.of("Team", "Ann")));
		assertFalse(history.selectionMode);
		delete.performClick();
		// Select all followed by a tap on row 0 unchecks Team, so only Ann is removed. Select all
		// alone then empties the list.
		history.selectAllCheckBox.performClick();
		row(history.historyList, 0).performClick();
		takeAction.performClick();
		TestHost.waitFor(() -> names(history.historyList).equals(List.of("Team")));
		delete.performClick();
		history.selectAllCheckBox.performClick();
		takeAction.performClick();
		TestHost.waitFor(() -> history.historyList.getCount() == 0);
	}

	@Test
	public void createGroupPicksPeopleAndANameThenOpensTheGroupChat() {
		history.getView().findViewById(R.id.create_group_button).performClick();
		// Create group starts the people picker, which is built here from that intent.
		Intent pick = started();
		IMSPeopleSelectionActivity people = Robolectric.buildActivity(IMSPeopleSelectionActivity.class, pick).setup().get();
		ListView list = (ListView) people.findViewById(R.id.people_list);
		// The picker lists 222 then Ann, and Ann's row shows her note and the online presence
		// icon.
		TestHost.waitFor(() -> names(list).equals(List.of("222", "Ann")));
		View ann = row(list, 1);
		assertEquals("at work", text(ann, R.id.status));
		assertEquals(android.R.drawable.presence_online, presence(ann));
		ann.performClick();
		list.getAdapter().getView(0, ann, list); // Ann's row shown again for 222
		// Both people end up checked, so OK returns 111 and 222 together with the typed name.
		row(list, 0).performClick();
		((EditText) people.findViewById(R.id.editTextGroupName)).setText("Pals");
		people.findViewById(R.id.buttonOK).performClick();
		Intent result = shadowOf(people).getResultIntent();
		// The picker's result goes straight to the fragment under request code 1001. The fragment
		// then starts a chat with create_group set.
		history.onActivityResult(1001, Activity.RESULT_OK, result);
		Intent chat = started();
		assertArrayEquals(new String[] { "111", "222" }, chat.getStringArrayExtra("selectednumbers"));
		assertEquals("Pals", chat.getStringExtra("groupname"));
		assertTrue(chat.getBooleanExtra("create_group", false));
	}

	@Test
	public void peopleToRemoveAreOnlyTheGivenMembersAndSearchFiltersTheOthers() {
		// Given selectednumbers, the picker lists only those members and hides the group name
		// field. Without extras it lists everyone, and the search "an" keeps only Ann.
		Intent remove = new Intent(root, IMSPeopleSelectionActivity.class).putExtra("selectednumbers", new String[] { "222" });
		IMSPeopleSelectionActivity people = Robolectric.buildActivity(IMSPeopleSelectionActivity.class, remove).setup().get();
		ListView list = (ListView) people.findViewById(R.id.people_list);
		TestHost.waitFor(() -> names(list).equals(List.of("222")));
		assertEquals(View.GONE, people.findViewById(R.id.editTextGroupName).getVisibility());
		people = Robolectric.buildActivity(IMSPeopleSelectionActivity.class).setup().get();
		((EditText) people.findViewById(R.id.searchText)).setText("an");
		ListView all = (ListView) people.findViewById(R.id.people_list);
		TestHost.waitFor(() -> names(all).equals(List.of("Ann")));
	}

	@Test
	public void contactsTabListsPresenceAndATapOpensAChat() {
		// The middle tab moves the pager to page 1 and turns its label white.
		ims.middleTab.performClick();
		assertEquals(1, ims.viewPager.getCurrentItem());
		assertEquals(0xFFFFFFFF, ims.middleTab.getCurrentTextColor());
		ListView list = ((ListFragment) page(1)).getListView();
		TestHost.waitFor(() -> names(list).equals(List.of("222", "Ann")));
		View first = row(list, 0);
		assertEquals("out", text(first, R.id.status));
		// 222's row shows its note and the away icon.
		assertEquals(android.R.drawable.presence_away, presence(first));
		// A tap starts a chat for that number.
		list.performItemClick(first, 0, list.getAdapter().getItemId(0));
		assertEquals("222", started().getStringExtra("number"));
	}

	@Test
	public void pickedStatusIsMarkedShownAndPostedAndTheNoteIsEditedOrLeft() {
		List<Intent> sent = new ArrayList<>();
		// Collects every local broadcast on the dialer GUI action so the status change can be
		// checked.
		LocalBroadcastManager.getInstance(root).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) { sent.add(i); }
		}, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
		View status = page(2).getView();
		CheckedTextView busy = (CheckedTextView) status.findViewById(R.id.ims_status_busy_chek);
		// Picking away after busy unchecks busy and shows Away. It also saves away under
		// presence_status, and the second broadcast carries changestatus.
		busy.performClick();
		status.findViewById(R.id.ims_status_away_chek).performClick();
		TestHost.idle();
		assertFalse(busy.isChecked());
		assertEquals("Away", text(status, R.id.ims_status_current_state));
		assertTrue(sent.get(1).hasExtra("changestatus"));
		assertEquals("away", root.getSharedPreferences("MobileDialer", 0).getString("presence_status", ""));
		// The note is edited twice: lunch is confirmed with the positive button and gone is
		// dropped with the negative, so lunch stays both shown and saved.
		for (String note : new String[] { "lunch", "gone" }) {
			status.findViewById(R.id.ims_status_layout).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(dialog).getView()).setText(note);
			dialog.getButton(note.equals("lunch") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			TestHost.idle();
		}
		assertEquals("lunch", text(status, R.id.ims_status_textview));
		assertEquals("lunch", root.getSharedPreferences("MobileDialer", 0).getString("presence_note", ""));
	}

	@Test
	public void uploadOffersCameraOrGalleryAndShowsTheUploadedPicture() throws Exception {
		ImsStatusChangeFragment status = (ImsStatusChangeFragment) page(2);
		status.getView().findViewById(R.id.upload_image).performClick();
		// Upload offers a chooser. The picked file is then fed back under request code 100.
		assertEquals(Intent.ACTION_CHOOSER, started().getAction());
		File picture = new File(root.getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// Writes an 8x8 PNG to the cache directory, to be returned as the picked picture.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageView owner = (ImageView) status.getView().findViewById(R.id.ownerImage);
		Drawable before = owner.getDrawable();
		status.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// Waits until the owner image changes, then expects the profile image file to exist.
		TestHost.waitFor(() -> owner.getDrawable() != before);
		assertTrue(ImageUtils.getProfileImageFile(root, null).exists());
	}

	@Test
	public void withoutAPictureUrlTheUploadIconIsHidden() {
		// An empty profile-picture base URL hides the upload icon.
		SIPProvider.getInstance().profilePictureBaseUrl = "";
		assertEquals(View.GONE, page(2).getView().findViewById(R.id.upload_image).getVisibility());
	}
}
