/*
 * A cursor adapter for the conversations list owned by ImsHistoryFragment. It reads the fragment's
 * selectionMode, selectedNumbers and selectAllCheckBox, and it writes selectedNumbers as check
 * boxes change. Each row keeps a ContactRowHolder as its tag, so clicks see the data of the row's
 * latest bind.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.util.ContactLookup;
import com.elvalio.itelmobiledialer.util.Emoticons;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

// One row per conversation: name, last message, unseen count; a tap opens the chat, or in selection mode checks the row
final class ImsHistoryAdapter extends CursorAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	final ImsHistoryFragment fragment;

	ImsHistoryAdapter(ImsHistoryFragment fragment) {
		// The adapter starts with no cursor and with automatic requery turned off.
		super(fragment.getActivity(), null, false);
		this.fragment = fragment;
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		View row = LayoutInflater.from(context).inflate(R.layout.ims_contact_selection_row, null);
		ContactRowHolder holder = new ContactRowHolder();
		holder.name = (TextView) row.findViewById(R.id.name);
		holder.status = (TextView) row.findViewById(R.id.status);
		holder.notification = (TextView) row.findViewById(R.id.notification);
		holder.checkBox = (CheckBox) row.findViewById(R.id.checkBoxSelection);
		row.setTag(holder);
		// The click listener is set once per created row; the data is read from the holder when
		// clicked, so a recycled row opens its current conversation.
		row.setOnClickListener(this);
		return row;
	}

	@Override
	public final void bindView(View row, Context context, Cursor cursor) {
		ContactRowHolder holder = (ContactRowHolder) row.getTag();
		holder.number = cursor.getString(cursor.getColumnIndex("number"));
		holder.groupId = cursor.getString(cursor.getColumnIndex("groupid"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		// The phone's contacts are searched only for one-to-one rows with no stored name; a group
		// row without a name shows its number.
		if (TextUtils.isEmpty(name) && holder.groupId == null) {
			name = ContactLookup.getContactName(context, holder.number);
		}
		holder.name.setText(TextUtils.isEmpty(name) ? holder.number : name);
		holder.status.setText(Emoticons.getSmiledText(context, cursor.getString(cursor.getColumnIndex("messagecontent"))));
		int unseen = cursor.getInt(cursor.getColumnIndex("unseen"));
		holder.notification.setText(String.valueOf(unseen));
		holder.notification.setVisibility(unseen > 0 ? View.VISIBLE : View.GONE);
		holder.checkBox.setVisibility(fragment.selectionMode ? View.VISIBLE : View.GONE);
		// The listener is detached before setChecked, so restoring a recycled row's state neither
		// changes the selection nor clears select-all.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(fragment.selectedNumbers.contains(holder.number));
		// The number stored as the tag is the key that onCheckedChanged adds or removes.
		holder.checkBox.setTag(holder.number);
		holder.checkBox.setOnCheckedChangeListener(this);
	}

	@Override
	public final void onClick(View row) {
		ContactRowHolder holder = (ContactRowHolder) row.getTag();
		if (fragment.selectionMode) {
			// Toggling fires onCheckedChanged, which updates selectedNumbers.
			holder.checkBox.toggle();
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), SendMessageActivity.class);
		if (holder.groupId == null) {
			intent.putExtra("number", holder.number);
		} else {
			intent.putExtra("groupid", holder.groupId);
			// The name is taken from the shown text, which may be the number fallback.
			intent.putExtra("groupname", holder.name.getText().toString());
			// The group's members are read from the store at the moment of the click.
			intent.putExtra("selectednumbers", com.elvalio.itelmobiledialer.database.CallActionManager.getInstance(row.getContext()).getGroupMembers(holder.groupId));
		}
		fragment.startActivity(intent);
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		// The number is removed before any add, so it is never listed twice.
		fragment.selectedNumbers.remove(button.getTag());
		if (checked) {
			fragment.selectedNumbers.add(button.getTag());
		} else {
			// Any uncheck clears select-all, but checking every row does not set it again here.
			fragment.selectAllCheckBox.setChecked(false);
		}
	}
}
