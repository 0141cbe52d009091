/*
 * Drives CallFrameGUIActivity through incoming and outgoing calls. Commands the screen sends to
 * the media engine are caught by a local-broadcast receiver on the dialerguiintent action, which
 * records each extra as "key=value" in sent, so tests compare the exact command sequence. Call
 * states go the other way as local broadcasts on broadcastfromdialer. Bluetooth, the proximity
 * sensor, toasts and tones are set up or observed through Robolectric shadows. screen holds the
 * controller so that the after-hook can destroy the activity each test built.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvalio.itelmobiledialer.TestHost;
import com.elvalio.itelmobiledialer.media.CallMediaQuality;
import com.elvalio.itelmobiledialer.stubs.PhoneContactsProvider;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final List<String> sent = new ArrayList<>();
	/**
	 * Every extra of every broadcast is recorded, in the bundle's key order. Each command seen
	 * here carries one extra.
	 */
	private final BroadcastReceiver engine = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			for (String key : intent.getExtras().keySet())
				sent.add(key + "=" + intent.getStringExtra(key));
		}
	};
	private ActivityController<CallFrameGUIActivity> screen;

	@Before
	public void listen() {
		// The receiver is registered before any activity is built, so the screen's first commands
		// are caught.
		LocalBroadcastManager.getInstance(app).registerReceiver(engine,
				new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
	}

	@After
	public void stop() {
		// Every test must call call() first, or screen is still null here.
		screen.destroy();
		LocalBroadcastManager.getInstance(app).unregisterReceiver(engine);
	}

	private CallFrameGUIActivity call(String direction, String number) {
		// "from_dialer" carries the direction, "incoming" or "outgoing", and "number" carries the
		// party's number.
		screen = Robolectric.buildActivity(CallFrameGUIActivity.class,
				new Intent().putExtra("from_dialer", direction).putExtra("number", number)).setup();
		return screen.get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// The idle delivers any local broadcast the click sent, before sent is read.
		TestHost.idle();
	}

	private void callState(String state) {
		LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.elvalio.dialer.broadcastfromdialer")
				.putExtra(BroadcastListener.EXTRA_CALL_STATE, state));
		TestHost.idle();
	}

	private static BluetoothHeadset headset() {
		// Enables the adapter and supplies a headset proxy with no device connected. A test that
		// adds a connected device gets a ready headset instead.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.HEADSET, headset);
		return headset;
	}

	@Test
	public void incomingCallShowsCallerAndAcceptsOrDeclines() {
		Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
		PhoneContactsProvider.addContact(app, "Alice", false, "5551234");
		CallFrameGUIActivity a = call("incoming", "5551234");
		assertEquals("Incoming call", text(a, R.id.statustview));
		assertEquals("Alice", text(a, R.id.nametview));
		assertEquals("5551234", text(a, R.id.numtview));
		assertEquals(View.VISIBLE, shown(a, R.id.accept_decline_button_space));
		click(a, R.id.accept_button);
		click(a, R.id.decline_button);
		// Accept sends "accept". Decline then sends "reject" and closes the screen.
		assertEquals(List.of("from_call=accept", "from_call=reject"), sent);
		assertTrue(a.isFinishing());
	}

	@Test
	public void outgoingCallShowsCallingAndEnds() {
		CallFrameGUIActivity a = call("outgoing", "999");
		assertEquals("Calling…", text(a, R.id.statustview));
		// A number with no contact shows "Unknown" as its name.
		assertEquals("Unknown", text(a, R.id.nametview));
		assertEquals(View.VISIBLE, shown(a, R.id.endcall_button_space));
		// The accept and decline area is made INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, shown(a, R.id.accept_decline_button_space));
		click(a, R.id.endcall_button);
		assertEquals(List.of("from_call=reject"), sent);
		assertTrue(a.isFinishing());
	}

	@Test
	public void callStatesRunTimerAndQualityThenClose() {
		CallFrameGUIActivity a = call("incoming", "999");
		callState(BroadcastListener.STATE_CONNECTED);
		assertEquals("Connected", text(a, R.id.statustview));
		assertEquals(View.VISIBLE, shown(a, R.id.endcall_button_space));
		assertEquals(View.VISIBLE, shown(a, R.id.quality_bar));
		for (int i = 0; i < 5; i++)
			CallMediaQuality.addSample(90);
		// Advancing the clock by 5.5 s runs five timer ticks, giving "00:05". With the samples
		// added, the link reads "Good".
		ShadowLooper.idleMainLooper(5500, TimeUnit.MILLISECONDS);
		assertEquals("00:05", text(a, R.id.timertview));
		assertEquals("Good", text(a, R.id.link_quality));
		// No samples arrive during the next 5 s, and the link falls to "Poor".
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("Poor", text(a, R.id.link_quality));
		callState(BroadcastListener.STATE_ENDED);
		assertTrue(a.isFinishing());
	}

	@Test
	public void keypadInDrawerSendsAndPlaysDigits() {
		CallFrameGUIActivity a = call("outgoing", "999");
		// The keypad drawer stays GONE until its handle is clicked, and a second click hides it
		// again.
		assertEquals(View.GONE, shown(a, R.id.content));
		click(a, R.id.handle);
		assertEquals(View.VISIBLE, shown(a, R.id.content));
		click(a, R.id.cp_five);
		click(a, R.id.cp_hash);
		assertEquals("5#", text(a, R.id.enternumber));
		// Each key is appended to the field and sent as its own send_dtmf command.
		assertEquals(List.of("send_dtmf=5", "send_dtmf=#"), sent);
		assertEquals(5, ShadowToneGenerator.getPlayedTones().get(0).type());
		// In ToneGenerator's DTMF numbering the hash key is tone 11 and 5 is tone 5.
		assertEquals(11, ShadowToneGenerator.getPlayedTones().get(1).type());
		click(a, R.id.handle);
		assertEquals(View.GONE, shown(a, R.id.content));
	}

	@Test
	public void togglesSendCommandsAndSaySo() {
		CallFrameGUIActivity a = call("outgoing", "999");
		click(a, R.id.mute_button);
		assertEquals("Mute on", ShadowToast.getTextOfLatestToast());
		click(a, R.id.speaker_button);
		// Two clicks turn the speaker on and then off. The toast shows only the latest state.
		click(a, R.id.speaker_button);
		assertEquals("Speaker off", ShadowToast.getTextOfLatestToast());
		// With a connected headset the Bluetooth toggle switches on directly, without asking to
		// enable or opening settings.
		shadowOf(headset()).addConnectedDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
		click(a, R.id.bluetooth_button);
		assertEquals("Bluetooth on", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("from_call=start_mute", "from_call=start_speaker", "from_call=stop_speaker",
				"from_call=start_bluetooth"), sent);
	}

	@Test
	public void gainBarsMarkChosenLevelAndTellEngine() {
		CallFrameGUIActivity a = call("outgoing", "999");
		click(a, R.id.sound_control_button);
		assertEquals(View.VISIBLE, shown(a, R.id.sound_control_panel));
		((SeekBar) a.findViewById(R.id.in_control)).setProgress(2);
		((SeekBar) a.findViewById(R.id.out_control)).setProgress(4);
		TestHost.idle();
		int in1 = a.getResources().getIdentifier("in_control_1", "id", a.getPackageName());
		int in3 = a.getResources().getIdentifier("in_control_3", "id", a.getPackageName());
		assertEquals(Color.WHITE, ((TextView) a.findViewById(in1)).getCurrentTextColor());
		// The chosen level's label turns green, while the lower label checked, in_control_1, is
		// white.
		assertEquals(Color.GREEN, ((TextView) a.findViewById(in3)).getCurrentTextColor());
		assertEquals(List.of("from_call=in_control_3", "from_call=out_control_5"), sent);
		click(a, R.id.close_button);
		assertEquals(View.GONE, shown(a, R.id.sound_control_panel));
	}

	@Test
	public void proximityHidesScreenWhileNear() {
		// The sensor is registered before the screen is built, so the screen can find it when it
		// starts.
		Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(proximity);
		CallFrameGUIActivity a = call("outgoing", "999");
		// The first child of the content frame is the root of the inflated layout.
		View layout = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		for (float distance : new float[] { 0f, 5f }) {
			shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[] { distance }).build());
			// A distance of 0 (near) hides the layout, and 5 shows it again.
			assertEquals(distance > 0 ? View.VISIBLE : View.INVISIBLE, layout.getVisibility());
		}
	}

	@Test
	public void bluetoothOffAsksToEnableAndRefusalUnchecks() {
		CallFrameGUIActivity a = call("outgoing", "999");
		// The adapter starts disabled, so the toggle asks for Bluetooth to be enabled. A cancelled
		// result unchecks it.
		click(a, R.id.bluetooth_button);
		Intent ask = shadowOf(a).getNextStartedActivity();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
		shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
		assertFalse(((ToggleButton) a.findViewById(R.id.bluetooth_button)).isChecked());
	}

	@Test
	public void bluetoothWithoutHeadsetOpensSettingsAndGivesUpOnResume() {
		// A headset proxy with no connected device sends the toggle to the Bluetooth settings.
		// Returning through pause and resume without a connection unchecks it.
		headset();
		CallFrameGUIActivity a = call("outgoing", "999");
		click(a, R.id.bluetooth_button);
		assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		screen.pause().resume();
		assertFalse(((ToggleButton) a.findViewById(R.id.bluetooth_button)).isChecked());
	}
}
