/*
 * Handles both the copy and forward buttons of the message popup. Either one puts
 * SendMessageActivity.composeText on the clipboard, through the old text clipboard below Honeycomb
 * and a plain-text ClipData from Honeycomb on. It flags a pending contact pick only for forward,
 * then closes the popup.
 */
package com.elvalio.itelmobiledialer.ims;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;

final class MessageCopyListener implements View.OnClickListener {
	final MessageOptionsPopup popup;
	MessageCopyListener(MessageOptionsPopup popup) {
		this.popup = popup;
	}
	
	@SuppressLint("NewApi")
	@Override
	public final void onClick(View v) {
		// True only when the clicked view is the forward button; copy resets the flag to false.
		SendMessageActivity.contactPickPending = (v == popup.forwardButton);
		
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clip = (ClipboardManager) popup.context.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(SendMessageActivity.composeText);
		} else {
			android.content.ClipboardManager clip = (android.content.ClipboardManager) popup.context.getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clipData = android.content.ClipData.newPlainText("label", SendMessageActivity.composeText);
			clip.setPrimaryClip(clipData);
		}
		
		
		popup.dismiss();
	}
}
