/*
 * Runs the in-call screen for one call. It reads the "from_dialer" and "number" extras to pick the
 * incoming or outgoing layout and to fill in the caller's name and photo. Button clicks, hardware
 * keys, toggles and keypad presses become commands that sendCallCommand broadcasts locally, while
 * dialerReceiver listens for broadcasts from the dialer. The proximity sensor hides the content
 * while something is near. The wake lock, receiver and sensor listener are set up in onCreate and
 * released in onDestroy, which also sends a stop command for each speaker, mute or Bluetooth
 * toggle still on.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elvalio.itelmobiledialer.customview.MultiDirectionSlidingDrawer;
import com.elvalio.itelmobiledialer.media.AudioRouteState;
import com.elvalio.itelmobiledialer.media.CallAudioState;
import com.elvalio.itelmobiledialer.media.CallMediaQuality;
import com.elvalio.itelmobiledialer.util.ActivityTracker;
import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.itelmobiledialer.util.DtmfPlayer;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

/**
 * Implements SensorEventListener so that the activity itself receives the proximity readings it
 * registers for in onCreate.
 */
public class CallFrameGUIActivity extends Activity implements
		SensorEventListener {

	/**
	 * Static, so it can be read without an activity reference. onCreate resets it and applySpeaker
	 * writes it; volatile makes the latest write visible to readers on other threads.
	 */
	public static volatile boolean speakerOn = false;
	private SensorManager sensorManager;
	private Sensor proximitySensor;

	private ImageView contactImage;
	private ImageView soundControlButton;
	private ViewGroup soundControlPanel;
	TextView linkQualityText;
	ImageView linkQualityImage;

	private BluetoothProfile.ServiceListener profileListener;

	/**
	 * Required by SensorEventListener; accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 100 matches the enable-Bluetooth request in setBluetoothOn. If the user
		// agrees, the switch-on is retried; otherwise the toggle is unchecked so it does not show
		// Bluetooth as on.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK)
				setBluetoothOn(true);
			else
				bluetoothButton.setChecked(false);
		}

	}

	/**
	 * Dispatches by view id; ids not listed here fall through with no effect.
	 */
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.endcall_button:

			endCall();
			break;
		case R.id.accept_button:
			acceptCall();
			break;
		case R.id.decline_button:
			endCall();
			break;
		// There is no break here on purpose, so the sound control button and the close button
		// share the same open/close toggle.
		case R.id.sound_control_button:

		case R.id.close_button:
			// soundControlOpen starts false, so the first click shows the panel and switches the
			// image to gain_on; the next click hides it again.
			if (!soundControlOpen) {
				soundControlButton.setImageResource(R.drawable.gain_on);
				soundControlPanel.setVisibility(View.VISIBLE);
			} else {
				soundControlButton.setImageResource(R.drawable.gain_off);
				soundControlPanel.setVisibility(View.GONE);
			}
			soundControlOpen = !soundControlOpen;
			break;

		// Each keypad key sends its character as DTMF to the dialer, appends it to the digits
		// shown on screen, and plays a local tone.
		case R.id.cp_one:
			sendCallCommand("send_dtmf", "1");
			enterNumberText.setText(enterNumberText.getText().toString() + "1");
			dtmfPlayer.playTone(1);
			break;
		case R.id.cp_two:
			sendCallCommand("send_dtmf", "2");
			enterNumberText.setText(enterNumberText.getText().toString() + "2");
			dtmfPlayer.playTone(2);
			break;
		case R.id.cp_three:
			sendCallCommand("send_dtmf", "3");
			enterNumberText.setText(enterNumberText.getText().toString() + "3");
			dtmfPlayer.playTone(3);
			break;
		case R.id.cp_four:
			sendCallCommand("send_dtmf", "4");
			enterNumberText.setText(enterNumberText.getText().toString() + "4");
			dtmfPlayer.playTone(4);
			break;
		case R.id.cp_five:
			sendCallCommand("send_dtmf", "5");
			enterNumberText.setText(enterNumberText.getText().toString() + "5");
			dtmfPlayer.playTone(5);
			break;
		case R.id.cp_six:
			sendCallCommand("send_dtmf", "6");
			enterNumberText.setText(enterNumberText.getText().toString() + "6");
			dtmfPlayer.playTone(6);
			break;
		case R.id.cp_seven:
			sendCallCommand("send_dtmf", "7");
			enterNumberText.setText(enterNumberText.getText().toString() + "7");
			dtmfPlayer.playTone(7);
			break;
		case R.id.cp_eight:
			sendCallCommand("send_dtmf", "8");
			enterNumberText.setText(enterNumberText.getText().toString() + "8");
			dtmfPlayer.playTone(8);
			break;
		case R.id.cp_nine:
			sendCallCommand("send_dtmf", "9");
			enterNumberText.setText(enterNumberText.getText().toString() + "9");
			dtmfPlayer.playTone(9);
			break;
		// Star and hash use tone indexes 10 and 11, after the digit tones 0 to 9.
		case R.id.cp_star:
			sendCallCommand("send_dtmf", "*");
			enterNumberText.setText(enterNumberText.getText().toString() + "*");
			dtmfPlayer.playTone(10);
			break;
		case R.id.cp_zero:
			sendCallCommand("send_dtmf", "0");
			enterNumberText.setText(enterNumberText.getText().toString() + "0");
			dtmfPlayer.playTone(0);
			break;
		case R.id.cp_hash:
			sendCallCommand("send_dtmf", "#");
			enterNumberText.setText(enterNumberText.getText().toString() + "#");
			dtmfPlayer.playTone(11);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the static call state to 0 and the speaker flag to false, so a new call screen
		// does not inherit values left by the previous call.
		speakerOn = false;
		callMode = 0;
		CallAudioState.currentState = 0;
		AudioRouteState.currentRoute = 0;
		// Saved before any change so that onDestroy can put the volume keys back on this stream.
		originalVolumeStream = getVolumeControlStream();
		setContentView(R.layout.callframe);

		// Created on the main thread; it delivers sensor events and runs the EndCallTask posted by
		// hideQualityBar.
		handler = new Handler();

		qualityBar = (LinearLayout) findViewById(R.id.quality_bar);
		qualityBar.setVisibility(View.INVISIBLE);
		linkQualityText = (TextView) findViewById(R.id.link_quality);
		linkQualityImage = (ImageView) findViewById(R.id.link_quality_image);
		soundControlButton = (ImageView) findViewById(R.id.sound_control_button);
		soundControlPanel = (LinearLayout) findViewById(R.id.sound_control_panel);
		dialpadDrawer = (MultiDirectionSlidingDrawer) findViewById(R.id.dialpad_drawer);
		handleImage = (ImageView) findViewById(R.id.handle);
		dialpadDrawer.setOnDrawerOpenListener(new DrawerOpenListener(this));
		dialpadDrawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
		endCallButtonSpace = (LinearLayout) findViewById(R.id.endcall_button_space);
		acceptDeclineButtonSpace = (LinearLayout) findViewById(R.id.accept_decline_button_space);
		statusText = (TextView) findViewById(R.id.statustview);
		callTimerText = (TextView) findViewById(R.id.timertview);
		numberText = (TextView) findViewById(R.id.numtview);
		nameText = (TextView) findViewById(R.id.nametview);
		enterNumberText = (TextView) findViewById(R.id.enternumber);
		contactImage = (ImageView) findViewById(R.id.contact_image);
		muteButton = (ToggleButton) findViewById(R.id.mute_button);
		muteButton.setOnCheckedChangeListener(new MuteCheckListener(this));
		bluetoothButton = (ToggleButton) findViewById(R.id.bluetooth_button);
		bluetoothButton
				.setOnCheckedChangeListener(new BluetoothCheckListener(this));
		speakerButton = (ToggleButton) findViewById(R.id.speaker_button);
		speakerButton
				.setOnCheckedChangeListener(new SpeakerCheckListener(this));
		soundButton = (ToggleButton) findViewById(R.id.sound_button);
		soundButton.setOnCheckedChangeListener(new SoundCheckListener(this));

		muteButtonBack = (LinearLayout) findViewById(R.id.mute_button_back);
		bluetoothButtonBack = (LinearLayout) findViewById(R.id.bluetooth_button_back);
		speakerButtonBack = (LinearLayout) findViewById(R.id.speaker_button_back);
		soundButtonBack = (LinearLayout) findViewById(R.id.sound_button_back);

		inControlBar = (SeekBar) findViewById(R.id.in_control);
		inControlBar.setOnSeekBarChangeListener(new InControlSeekListener(this));

		outControlBar = (SeekBar) findViewById(R.id.out_control);
		outControlBar
				.setOnSeekBarChangeListener(new OutControlSeekListener(this));

		// Chooses the visible controls by API level, for example API 8 shows mute and sound, API
		// 10 shows mute and Bluetooth, and API 11 or later shows mute, speaker and Bluetooth.
		if (Build.VERSION.SDK_INT < 9) {
			muteButtonBack.setVisibility(View.VISIBLE);
			soundButtonBack.setVisibility(View.VISIBLE);
			speakerButtonBack.setVisibility(View.GONE);
			bluetoothButtonBack.setVisibility(View.GONE);
			muteButton.setVisibility(View.VISIBLE);
			soundButton.setVisibility(View.VISIBLE);
			speakerButton.setVisibility(View.GONE);
			bluetoothButton.setVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT >= 9 && Build.VERSION.SDK_INT < 11) {
			muteButton.setVisibility(View.VISIBLE);
			speakerButton.setVisibility(View.GONE);
			bluetoothButton.setVisibility(View.VISIBLE);
			soundButton.setVisibility(View.GONE);
			muteButtonBack.setVisibility(View.VISIBLE);
			speakerButtonBack.setVisibility(View.GONE);
			bluetoothButtonBack.setVisibility(View.VISIBLE);
			soundButtonBack.setVisibility(View.GONE);
		} else {
			muteButton.setVisibility(View.VISIBLE);
			speakerButton.setVisibility(View.VISIBLE);
			bluetoothButton.setVisibility(View.VISIBLE);
			soundButton.setVisibility(View.GONE);
			muteButtonBack.setVisibility(View.VISIBLE);
			speakerButtonBack.setVisibility(View.VISIBLE);
			bluetoothButtonBack.setVisibility(View.VISIBLE);
			soundButtonBack.setVisibility(View.GONE);
		}

		dtmfPlayer = new DtmfPlayer();

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// Starts in the incoming layout (accept/decline shown); the outgoing case switches it
		// through showCallingState.
		acceptDeclineButtonSpace.setVisibility(View.VISIBLE);
		endCallButtonSpace.setVisibility(View.GONE);

		// Must be matched by the unregisterReceiver call in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(dialerReceiver,
				new IntentFilter("com.elvalio.dialer.broadcastfromdialer"));

		// "incoming" routes the volume keys to the ring stream and offers accept/decline.
		// "outgoing" switches to the end-call layout. Any other value, or no extra, leaves the
		// default accept/decline layout with no status text.
		String intent = this.getIntent().getStringExtra("from_dialer");
		if (intent != null) {
			if (intent.compareTo("incoming") == 0) {
				statusText.setText(getString(R.string.incoming_call));
				setVolumeControlStream(AudioManager.STREAM_RING);
				findViewById(R.id.endcall_button_space).setVisibility(
						View.INVISIBLE);
				findViewById(R.id.accept_decline_button_space).setVisibility(
						View.VISIBLE);
			} else if (intent.compareTo("outgoing") == 0) {
				statusText.setText(getString(R.string.calling));
				showCallingState();
			}
		}

		String number = this.getIntent().getStringExtra("number");
		numberText.setText(number);
		String name = ContactLookup.getContactName(this, number);
		// Numbers with no matching contact are shown under the "unknown" string.
		if (name == null)
			name = getString(R.string.unknown);
		nameText.setText(name);
		Bitmap bm = ContactLookup.getContactPhoto(this, number);
		// Without a decoded photo, it falls back to loading the contact photo from its URI.
		if (bm == null) {
			contactImage.setImageURI(ContactLookup.getContactPhotoUri(this, number));
		} else {
			contactImage.setImageBitmap(bm);
		}

		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// Any exception is swallowed and leaves wakeLock null, which is why the later acquire and
		// release both check for null.
		try {
			wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.SCREEN_DIM_WAKE_LOCK, "MobileDialer");
		} catch (Exception e) {
		}
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		// An accept chosen earlier from a dialogue is forwarded at once, before the sensor and
		// wake lock are set up.
		if (getIntent().getBooleanExtra("fromDialogue", false))
			acceptCall();
		// Passing the handler delivers readings on the main thread, where onSensorChanged can
		// touch views.
		sensorManager.registerListener(this, proximitySensor,
				SensorManager.SENSOR_DELAY_NORMAL, handler);
		if (wakeLock != null)
			wakeLock.acquire();

		// These flags let the call screen appear over the lock screen, turn the display on and
		// keep it on for the whole call.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// Counts as user activity, which restarts the screen timeout when the screen opens.
		powerManager.userActivity(SystemClock.uptimeMillis(), true);
	}

	@Override
	protected void onDestroy() {
		setVolumeControlStream(originalVolumeStream);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(dialerReceiver);

		// Each toggle that is still checked is switched off on the dialer side, so speaker, mute
		// or Bluetooth do not stay active after the screen closes.
		if (speakerButton.isChecked())
			sendCallCommand("from_call", "stop_speaker");
		if (muteButton.isChecked())
			sendCallCommand("from_call", "stop_mute");
		if (bluetoothButton.isChecked())
			sendCallCommand("from_call", "stop_bluetooth");

		sensorManager.unregisterListener(this);
		dtmfPlayer.release();
		// The lock is released only if it was actually acquired and is still held.
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		super.onDestroy();
	}

	final void setBluetoothOn(boolean value) {

		// With the adapter off, the system enable dialog is shown and its answer returns to
		// onActivityResult with code 100. With it on, API 11 or later asks for the headset proxy
		// asynchronously through BluetoothProfileListener, while older APIs start Bluetooth audio
		// directly.
		if (value) {

			if (!bluetoothAdapter.isEnabled()) {
				Intent intent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(intent, 100);
			} else {
				if (android.os.Build.VERSION.SDK_INT >= 11) {
					profileListener = new BluetoothProfileListener(this);
					bluetoothAdapter.getProfileProxy(this, profileListener,
							BluetoothProfile.HEADSET);
				} else {
					Toast.makeText(this, getString(R.string.bluetooth_on), Toast.LENGTH_LONG)
							.show();
					sendCallCommand("from_call", "start_bluetooth");
				}
			}
		} else {
			Toast.makeText(this, getString(R.string.bluetooth_off),
					Toast.LENGTH_SHORT).show();
			sendCallCommand("from_call", "stop_bluetooth");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// getNumber maps the key code to the digit or symbol printed on the key, which also covers
		// keys with several characters.
		KeyCharacterMap kp = KeyCharacterMap.load(keyEvent.getDeviceId());
		char key = kp.getNumber(keyCode);

		// Dialpad characters and delete are consumed (true is returned) without sending anything;
		// for example, key 5 does not send DTMF from here.
		if (key >= '0' && key <= '9' || key == '#' || key == '*'
				|| keyCode == KeyEvent.KEYCODE_DEL)
			;
		else {
			switch (keyCode) {
			// ACCEPT_KEYCODE is KEYCODE_CALL, so the hardware call key answers and the end-call
			// key hangs up.
			case ACCEPT_KEYCODE:
				acceptCall();
				break;

			case KeyEvent.KEYCODE_ENDCALL:
				endCall();
				break;

			default:
				// Any other key returns false, so the system's default handling still applies, for
				// example for volume keys.
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.activityResumed();

		// The flag set by markBluetoothPending is checked once. On API 11 or later with the
		// adapter enabled, the headset proxy is requested again through ResumeProfileListener; if
		// the adapter is off, the toggle is unchecked instead.
		if (resumeBluetoothPending && Build.VERSION.SDK_INT >= 11
				&& bluetoothAdapter.isEnabled()) {
			profileListener = new ResumeProfileListener(this);
			bluetoothAdapter.getProfileProxy(this, profileListener,
					BluetoothProfile.HEADSET);
		} else if (resumeBluetoothPending && !bluetoothAdapter.isEnabled()) {
			bluetoothButton.setChecked(false);
		}

		// Cleared on every resume, so a pending request is acted on at most once.
		resumeBluetoothPending = false;
	}

	// Hides the call screen while the proximity sensor reports something close
	@Override
	public void onSensorChanged(SensorEvent event) {

		Window window = getWindow();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The first child of the content frame is the root of the callframe layout, so hiding it
		// blanks the whole call screen.
		View v = ((ViewGroup) window.getDecorView().findViewById(
				android.R.id.content)).getChildAt(0);

		// Any reading above 0 counts as far, for example 5.0 shows the screen and leaves
		// fullscreen; a reading of 0.0 counts as near, switching to fullscreen and hiding the
		// content.
		if (event.values[0] > 0.0) {
			params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			v.setVisibility(View.VISIBLE);
		} else {
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			v.setVisibility(View.INVISIBLE);
		}

		// Changes to params take effect only once they are set back on the window.
		window.setAttributes(params);

	}

	final void hideQualityBar() {
		qualityBar.setVisibility(View.INVISIBLE);
		// Posted rather than called directly, so EndCallTask runs after the current event
		// finishes.
		handler.post(new EndCallTask(this));
	}

	private void endCall() {
		// Used both for hanging up and for declining; both send "reject".
		sendCallCommand("from_call", "reject");
		hideQualityBar();
	}

	private void acceptCall() {
		sendCallCommand("from_call", "accept");
	}

	/**
	 * The command becomes the extra key and the message its value; for example, ("send_dtmf", "5")
	 * sends an intent with send_dtmf=5. The local broadcast does not leave this process.
	 */
	final void sendCallCommand(String command, String messageToDialer) {
		Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		intent.putExtra(command, messageToDialer);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	// Restores the label of the previously selected level to white
	static void resetSeekBarLabel(CallFrameGUIActivity activity, SeekBar bar) {
		String labelId;
		// Finds the last highlighted label's view by its resource name through getIdentifier. The
		// in_control bar uses inControlId, and any other bar uses outControlId.
		if (bar.getId() == R.id.in_control)
			labelId = activity.inControlId;
		else
			labelId = activity.outControlId;
		if (labelId != null)
			((TextView) activity.findViewById(activity.getResources()
					.getIdentifier(labelId, "id", activity.getPackageName())))
					.setTextColor(Color.WHITE);
	}

	// Remembers the selected level and marks its label green
	static void highlightSeekBarLabel(CallFrameGUIActivity activity,
			SeekBar bar, int level) {
		// Builds the label name from the level, for example in_control_3 for level 3, and stores
		// it so the next resetSeekBarLabel for that bar turns it white again.
		String labelId;
		if (bar.getId() == R.id.in_control) {
			labelId = "in_control_" + level;
			activity.inControlId = labelId;
		} else {
			labelId = "out_control_" + level;
			activity.outControlId = labelId;
		}
		((TextView) activity.findViewById(activity.getResources()
				.getIdentifier(labelId, "id", activity.getPackageName())))
				.setTextColor(Color.GREEN);
	}

	static void applyMute(CallFrameGUIActivity activity, boolean muted) {
		// Sends start_mute when checked and stop_mute when unchecked; onDestroy sends stop_mute
		// again if the toggle is still checked.
		if (muted) {
			Toast.makeText(activity, activity.getString(R.string.mute_on),
					3000).show();
			activity.sendCallCommand("from_call", "start_mute");
		} else {
			Toast.makeText(activity, activity.getString(R.string.mute_off),
					3000).show();
			activity.sendCallCommand("from_call", "stop_mute");
		}
	}

	static void updateLinkQuality(CallFrameGUIActivity activity) {
		// The accumulated score is divided by 5 with integer division and then reset, so each
		// update reflects only the time since the last one. For example, 420 gives 84 (good), 399
		// gives 79 (medium) and 250 gives 50 (poor).
		int quality = CallMediaQuality.getQualityScore() / 5;
		CallMediaQuality.resetQualityScore();
		Log.i("DialerDebug", "quality is " + quality);
		if (quality >= 80) {
			activity.linkQualityText.setText(activity
					.getString(R.string.quality_good));
			activity.linkQualityImage
					.setBackgroundResource(android.R.drawable.presence_online);
		} else if (quality >= 60) {
			activity.linkQualityText.setText(activity
					.getString(R.string.quality_medium));
			activity.linkQualityImage
					.setBackgroundResource(android.R.drawable.presence_away);
		} else {
			activity.linkQualityText.setText(activity
					.getString(R.string.quality_poor));
			activity.linkQualityImage
					.setBackgroundResource(android.R.drawable.presence_busy);
		}
	}

	/**
	 * Besides commanding the dialer, it keeps the static speakerOn flag in step with the toggle.
	 */
	static void applySpeaker(CallFrameGUIActivity activity, boolean on) {
		if (on) {
			Toast.makeText(activity, activity.getString(R.string.speaker_on),
					3000).show();
			activity.sendCallCommand("from_call", "start_speaker");
			speakerOn = true;
		} else {
			Toast.makeText(activity, activity.getString(R.string.speaker_off),
					3000).show();
			activity.sendCallCommand("from_call", "stop_speaker");
			speakerOn = false;
		}
	}

	static void applySoundOff(CallFrameGUIActivity activity, boolean off) {
		// The logic is inverted, so a checked sound toggle means sound off and sends stop_sound.
		if (off) {
			Toast.makeText(activity, activity.getString(R.string.sound_off),
					3000).show();
			activity.sendCallCommand("from_call", "stop_sound");
		} else {
			Toast.makeText(activity, activity.getString(R.string.sound_on),
					3000).show();
			activity.sendCallCommand("from_call", "start_sound");
		}
	}

	static void markBluetoothPending(CallFrameGUIActivity activity) {
		// The flag is picked up and cleared by the next onResume.
		activity.resumeBluetoothPending = true;
	}

	/**
	 * Holds the stream that was active before onCreate changed it; onDestroy restores it.
	 */
	private int originalVolumeStream;
	int selectedLevel;
	int pendingLevel;

	/**
	 * Null when creation failed in onCreate.
	 */
	PowerManager.WakeLock wakeLock;

	DtmfPlayer dtmfPlayer;
	ImageView handleImage;
	private MultiDirectionSlidingDrawer dialpadDrawer;
	private Handler handler;
	private ToggleButton muteButton;

	ToggleButton bluetoothButton;
	private ToggleButton speakerButton;
	private ToggleButton soundButton;

	private LinearLayout muteButtonBack;
	private LinearLayout bluetoothButtonBack;
	private LinearLayout speakerButtonBack;
	private LinearLayout soundButtonBack;

	TextView callTimerText;
	private TextView enterNumberText;
	private TextView numberText;
	private TextView nameText;
	TextView statusText;
	private LinearLayout endCallButtonSpace;
	private LinearLayout acceptDeclineButtonSpace;
	private int sensorState = 1;
	LinearLayout qualityBar;

	private final boolean ready = false;

	BluetoothAdapter bluetoothAdapter;

	boolean resumeBluetoothPending;
	int bluetoothState;
	private BluetoothDevice bluetoothDevice;

	private boolean soundControlOpen;

	/**
	 * Starts at level 1, so the first reset turns the level 1 label white.
	 */
	String inControlId = "in_control_1";
	String outControlId = "out_control_1";

	private SeekBar inControlBar;

	private SeekBar outControlBar;

	int callMode;

	/**
	 * A final field set from a constant is itself a compile-time constant, which lets onKeyDown
	 * use it as a case label.
	 */
	private final int ACCEPT_KEYCODE = KeyEvent.KEYCODE_CALL;

	/**
	 * Created at field initialization with this activity, so it exists before onCreate registers
	 * it.
	 */
	private BroadcastReceiver dialerReceiver = new BroadcastListener(this);

	BluetoothHeadset bluetoothHeadset;

	/**
	 * Routes the volume keys to the voice call stream and swaps the accept/decline buttons for the
	 * end-call button.
	 */
	final void showCallingState() {
		setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		findViewById(R.id.accept_decline_button_space).setVisibility(
				View.INVISIBLE);
		findViewById(R.id.endcall_button_space).setVisibility(View.VISIBLE);
	}

}
