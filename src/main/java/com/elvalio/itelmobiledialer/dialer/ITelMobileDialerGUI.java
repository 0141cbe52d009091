/*
 * Shows the shared status line each time the tab comes forward, and passes the entered number to
 * the parent tab activity to dial.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

// The dialer tab: the engine's registration status and a number to call
public class ITelMobileDialerGUI extends Activity implements View.OnClickListener {

	/**
	 * Because this is static, other code can set it while the tab is hidden; the view only picks
	 * it up in onResume.
	 */
	public static String statusText = "";

	private TextView statusView;
	private EditText numberInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialer);
		statusView = (TextView) findViewById(R.id.dialer_status);
		numberInput = (EditText) findViewById(R.id.dialer_number);
		findViewById(R.id.dialer_call).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		statusView.setText(statusText);
	}

	@Override
	public void onClick(View v) {
		// Surrounding whitespace is trimmed, so an entry that is blank or only spaces places no
		// call.
		String number = numberInput.getText().toString().trim();
		// getParent is cast to RootActivity, so this activity must run as one of that activity's
		// tabs.
		if (number.length() > 0) {
			((RootActivity) getParent()).dialNumber(number);
		}
	}
}
