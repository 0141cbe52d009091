/*
 * Opens the people picker from the conversations list with request code 1001, so the result comes
 * back to the fragment's onActivityResult.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Intent;
import android.view.View;

final class CreateGroupClickListener implements View.OnClickListener {
	final ImsHistoryFragment fragment;

	CreateGroupClickListener(ImsHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.startActivityForResult(new Intent(fragment.getActivity(), IMSPeopleSelectionActivity.class), 1001);
	}
}
