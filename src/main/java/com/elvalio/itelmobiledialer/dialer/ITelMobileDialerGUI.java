package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

// The dialer tab: the engine's registration status and a number to call
public class ITelMobileDialerGUI extends Activity implements View.OnClickListener {

	public static String statusText = "";

	TextView statusView;
	private EditText numberInput;
	private DialerStatusReceiver statusReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialer);
		statusView = (TextView) findViewById(R.id.dialer_status);
		numberInput = (EditText) findViewById(R.id.dialer_number);
		findViewById(R.id.dialer_call).setOnClickListener(this);
		statusView.setText(statusText);

		statusReceiver = new DialerStatusReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver,
				new IntentFilter("com.elvalio.itelmobiledialer.messageintent"));
	}

	@Override
	public void onClick(View v) {
		String number = numberInput.getText().toString().trim();
		if (number.length() > 0) {
			((RootActivity) getParent()).dialNumber(number);
		}
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
		super.onDestroy();
	}
}
