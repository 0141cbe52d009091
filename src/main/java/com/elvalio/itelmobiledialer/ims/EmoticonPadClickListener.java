/*
 * The pad's actual visibility, not the stored flag, decides the toggle, and emoticonShown is
 * rewritten on each tap to match the view.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

// the emoticon button: shows or hides the emoticon pad
final class EmoticonPadClickListener implements View.OnClickListener {

	final SendMessageActivity activity;

	EmoticonPadClickListener(SendMessageActivity sendmessageactivity) {
		super();
		activity = sendmessageactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.emoticonShown = activity.emoticonGrid.getVisibility() != View.VISIBLE;
		activity.emoticonGrid.setVisibility(activity.emoticonShown ? View.VISIBLE : View.GONE);
	}
}
