/*
 * Dialog button handler whose only action is to cancel the dialog it belongs to.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.DialogInterface;

// leaves the note as it was
final class StatusEditCancelListener implements DialogInterface.OnClickListener {
	final ImsStatusChangeFragment fragment;

	StatusEditCancelListener(ImsStatusChangeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
