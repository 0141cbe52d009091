/*
 * A dialog fragment built through newInstance, which places the members and group name in the
 * arguments bundle. onCreateView reads them back from there, so the values survive when the
 * fragment is re-created.
 */
package com.elvalio.itelmobiledialer.ims;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

// the group's name and its members, by contact name where the phone knows them
public final class GroupMembersDialog extends DialogFragment {

	static GroupMembersDialog newInstance(String[] members, String groupName, String groupId) {
		GroupMembersDialog dialog = new GroupMembersDialog();
		Bundle args = new Bundle();
		args.putStringArray("members", members);
		args.putString("groupname", groupName);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.ims_group_members_dialog_layout, container, false);
		((TextView) view.findViewById(R.id.title)).setText(getArguments().getString("groupname"));
		String[] members = getArguments().getStringArray("members");
		String[] names = new String[members.length];
		for (int i = 0; i < members.length; i++) {
			// Each member's name is looked up one at a time while the view is being built.
			String name = ContactLookup.getContactName(getActivity(), members[i]);
			// A null or empty name shows the bare number; a known member shows as "Name (number)".
			names[i] = name == null || name.equals("") ? members[i] : name + " (" + members[i] + ")";
		}
		((ListView) view.findViewById(R.id.members_list)).setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		return view;
	}
}
