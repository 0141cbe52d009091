/*
 * Each click calls the static ImsStatusChangeFragment.openImageChooser with the fragment this
 * listener was built for.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

final class UploadImageClickListener implements View.OnClickListener {
	final ImsStatusChangeFragment fragment;

	UploadImageClickListener(ImsStatusChangeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		ImsStatusChangeFragment.openImageChooser(fragment);
	}
}
