/*
 * Shows a dialog fragment with a group-name text field and OK and Cancel buttons, and lets the
 * owning SendMessageActivity read the entered name. The caller registers click listeners through
 * the chaining setters before the view is built. onCreateView attaches them to the buttons only if
 * they are already set, so a listener set after the view exists is not applied.
 */
package com.elvalio.itelmobiledialer.ims;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

final class ChangeGroupNameDialog extends android.support.v4.app.DialogFragment {

	final SendMessageActivity activity;
	private Button cancelButton;
	private View.OnClickListener cancelListener;
	private EditText groupNameEdit;
	private Button okButton;
	private android.view.View.OnClickListener okListener;

	ChangeGroupNameDialog(SendMessageActivity sendmessageactivity) {
		super();
		activity = sendmessageactivity;
	}

	/**
	 * Returns null until onCreateView has found the text field. After that, an empty field yields
	 * the default "Group", otherwise the typed text.
	 */
	public final String getGroupName() {
		if (groupNameEdit != null) {
			return groupNameEdit.getText().toString().length() > 0 ? groupNameEdit.getText().toString() : "Group";
		}
		else {
			return null;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
		View view = layoutinflater.inflate(R.layout.ims_send_message_change_groupname_dialog_layout, viewgroup, false);
		cancelButton = (Button) view.findViewById(R.id.buttonCancel);
		okButton = (Button) view.findViewById(R.id.buttonOK);
		groupNameEdit = (EditText) view.findViewById(R.id.editTextGroupName);
		if (okListener != null) {
			okButton.setOnClickListener(okListener);
		}
		if (cancelListener != null) {
			cancelButton.setOnClickListener(cancelListener);
		}
		return view;
	}

	/**
	 * Returns this so calls can be chained, e.g. new
	 * ChangeGroupNameDialog(a).setOkListener(x).setCancelListener(y).
	 */
	public final ChangeGroupNameDialog setOkListener(android.view.View.OnClickListener onclicklistener) {
		okListener = onclicklistener;
		return this;
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	public final ChangeGroupNameDialog setCancelListener(View.OnClickListener onclicklistener) {
		cancelListener = onclicklistener;
		return this;
	}
}
