/*
 * Applies the note dialog's OK button: copies the edited text into the fragment's note view, then
 * calls postStatus so the saved and broadcast note match the edit.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.DialogInterface;
import android.widget.EditText;

final class StatusEditOkListener implements DialogInterface.OnClickListener {
	private final EditText editText;
	final ImsStatusChangeFragment fragment;

	StatusEditOkListener(ImsStatusChangeFragment fragment, EditText editText) {
		this.fragment = fragment;
		this.editText = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.noteView.setText(editText.getText().toString());
		fragment.postStatus();
	}
}
