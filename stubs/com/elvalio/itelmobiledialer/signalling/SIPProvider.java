package com.elvalio.itelmobiledialer.signalling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.database.CallActionManager;
import com.elvalio.itelmobiledialer.dialer.BroadcastListener;
import com.elvalio.itelmobiledialer.dialer.CallFrameGUIActivity;
import com.elvalio.itelmobiledialer.dialer.ITelMobileDialerGUI;
import com.elvalio.itelmobiledialer.ims.MessageReceiver;
import com.elvalio.itelmobiledialer.ims.SendMessageActivity;
import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;

// Stand-in for the VoIP engine (SIP signalling, media, the operator's servers), which this source does not hold.
// Started by RootActivity, it registers at once and does the plain work of each command the screens send on
// com.elvalio.itelmobiledialer.dialerguiintent through the app's store and screens. Its settings come from the
// app's preferences ("MobileDialer"); the profile-picture URL defaults to the ProfilePictureServer stand-in on loopback.
public class SIPProvider extends BroadcastReceiver {

	public static boolean registered;

	public boolean VOIP, CALLTHROUGH, IM;
	public String profilePictureBaseUrl = "";

	private static SIPProvider instance;
	private Context context;
	private ProfilePictureServer pictureServer;

	public static SIPProvider getInstance() {
		if (instance == null) {
			instance = new SIPProvider();
		}
		return instance;
	}

	public void start(Context context) {
		this.context = context.getApplicationContext();
		SharedPreferences settings = this.context.getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);
		VOIP = settings.getBoolean("voip", true);
		CALLTHROUGH = settings.getBoolean("callthrough", true);
		IM = settings.getBoolean("im", true);
		profilePictureBaseUrl = settings.getString("profile_picture_base_url", null);
		if (profilePictureBaseUrl == null) {
			try {
				if (pictureServer == null) {
					pictureServer = new ProfilePictureServer(new File(this.context.getFilesDir(), "profile_pictures"));
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			profilePictureBaseUrl = pictureServer.url();
		}
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this.context);
		manager.unregisterReceiver(this);
		manager.registerReceiver(this, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));

		// the operator's roster of subscribed numbers and their presence, from the settings: "number,state,note;..."
		for (String entry : settings.getString("ims_contacts", "").split(";")) {
			String[] fields = entry.split(",", 3);
			if (fields.length == 3) {
				CallActionManager.getInstance(this.context).updateContact(fields[0],
						ContactLookup.getContactName(this.context, fields[0]), Integer.parseInt(fields[1]), fields[2]);
			}
		}
		registered = true;
		ITelMobileDialerGUI.statusText = this.context.getString(R.string.dialer_registered);
		tellChat(new Intent().putExtra(MessageReceiver.EXTRA_CHANGE_STATUS, true));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		CallActionManager db = CallActionManager.getInstance(this.context);
		for (String command : intent.getExtras().keySet()) {
			Object extra = intent.getExtras().get(command);
			String value = String.valueOf(extra);
			String[] values = extra instanceof String[] ? (String[]) extra : null;
			switch (command) {
			case "startcall":
				startActivity(new Intent(this.context, CallFrameGUIActivity.class)
						.putExtra("from_dialer", "outgoing").putExtra("number", value));
				db.addCallLog(value, System.currentTimeMillis(), 0, 0);
				// the dialpad comes up for the call: the contact details step back
				LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent("com.elvalio.dialer.dialpad_intent_filter"));
				break;
			case "from_call":
				if (value.equals("accept")) {
					tellCallScreen(BroadcastListener.STATE_CONNECTED);
				} else if (value.equals("reject")) {
					tellCallScreen(BroadcastListener.STATE_ENDED);
				}
				// with no media, mute, speaker, bluetooth, sound and the DTMF digits (send_dtmf) change nothing here
				break;
			case "startims":
				startActivity(new Intent(this.context, SendMessageActivity.class).putExtra("number", value));
				break;
			case "startsms":
				startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + value)));
				break;
			case "outgoingmessage":
				db.addMessage(values[0], null, values[1], System.currentTimeMillis(), 0, 200);
				tellChat(new Intent().putExtra(MessageReceiver.EXTRA_NEW_MESSAGE, values[0]));
				break;
			case "outgoinggroupmessage":
				db.addMessage(null, values[0], values[1], System.currentTimeMillis(), 0, 200);
				tellChat(new Intent().putExtra(MessageReceiver.EXTRA_NEW_MESSAGE, values[0]));
				break;
			case "creategroup":
				String groupId = UUID.randomUUID().toString();
				db.createGroup(groupId, values[1], values[0], 1, 1);
				tellChat(new Intent().putExtra(MessageReceiver.EXTRA_GROUP_CREATED, new String[] { groupId, values[1], values[0] }));
				break;
			case "leavegroup":
				db.deleteMessages(value);
				break;
			case "changegroupname":
				db.renameGroup(values[0], values[1]);
				tellChat(new Intent().putExtra(MessageReceiver.EXTRA_GROUP_UPDATED, values[0]));
				break;
			case "addgroupmember":
				db.addGroupMembers(values[0], values[1]);
				tellChat(new Intent().putExtra(MessageReceiver.EXTRA_GROUP_UPDATED, values[0]));
				break;
			case "removegroupmember":
				db.removeGroupMembers(values[0], values[1]);
				tellChat(new Intent().putExtra(MessageReceiver.EXTRA_GROUP_UPDATED, values[0]));
				break;
			case "changestatus": // the user's status, kept by the screen in the preferences, is announced
				tellChat(new Intent().putExtra(MessageReceiver.EXTRA_CHANGE_STATUS, true));
				break;
			}
		}
	}

	private void startActivity(Intent intent) {
		context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	private void tellChat(Intent intent) {
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent.setAction("com.elvalio.itelmobiledialer.messageintent"));
	}

	private void tellCallScreen(String state) {
		Intent intent = new Intent("com.elvalio.dialer.broadcastfromdialer");
		intent.putExtra(BroadcastListener.EXTRA_CALL_STATE, state);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
