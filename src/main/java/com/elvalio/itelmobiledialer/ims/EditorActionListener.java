/*
 * Sends the typed message when the keyboard's Send action fires and returns true to consume it;
 * any other action returns false so the default handling still runs.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {

	final SendMessageActivity activity;

	EditorActionListener(SendMessageActivity sendmessageactivity) {
		super();
		activity = sendmessageactivity;
	}

	@Override
	public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
		if (actionId != EditorInfo.IME_ACTION_SEND) {
			return false;
		}
		SendMessageActivity.sendMessage(activity);
		return true;
	}
}
