package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalio.itelmobiledialer.database.CallActionManager;
import com.elvalio.itelmobiledialer.util.Emoticons;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import java.util.ArrayList;

final class ImsContactCursorAdapter extends android.support.v4.widget.CursorAdapter {
	final IMSPeopleSelectionActivity activity;
	ArrayList selectedNumbers = null;
	
	
	public ImsContactCursorAdapter(IMSPeopleSelectionActivity activity) {
		super(activity, null, false);
		
		this.activity = activity;
		selectedNumbers = new ArrayList<String>();
	}
	
	
	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		LayoutInflater inflator = LayoutInflater.from(context);
		View convertView = inflator.inflate(R.layout.ims_contact_selection_row, null);
		ContactRowHolder holder = new ContactRowHolder();
		
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.state = (ImageView) convertView.findViewById(R.id.state);
		holder.status = (TextView) convertView.findViewById(R.id.status);
		holder.notification = (TextView) convertView.findViewById(R.id.notification);
		holder.contactImage = (ImageView) convertView.findViewById(R.id.contact_image);
		
		holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBoxSelection);
		
		convertView.setTag(holder);
		return convertView;
	}
	
	
	@Override
	public final void bindView(View convertView, Context context, Cursor cursor)
	{
		ContactRowHolder holder = (ContactRowHolder) convertView.getTag();
		
		int index_number = cursor.getColumnIndex("number");				
		int index_status = cursor.getColumnIndex("presencestate");
		int index_note = cursor.getColumnIndex("presencenote");		
		int index_name = cursor.getColumnIndex("name");
		
		
		String number = cursor.getString(index_number);
		int status = cursor.getInt(index_status);		
		String note = cursor.getString(index_note);		
		String name = cursor.getString(index_name);
		
		
		if(name != null && !name.equals("")) {
			holder.name.setText(name);
		} else {
			holder.name.setText(number);
		}
		
		holder.status.setText(Emoticons.getSmiledText(context, note));
		
		// presence states: 1 online, 3 away, 2 busy, anything else offline
		if(status == 1) {
			holder.state.setBackgroundResource(android.R.drawable.presence_online);
		} else if(status == 3) {
			holder.state.setBackgroundResource(android.R.drawable.presence_away);
		} else if(status == 2) {
			holder.state.setBackgroundResource(android.R.drawable.presence_busy);			
		} else {
			holder.state.setBackgroundResource(android.R.drawable.presence_offline);
		}
		
		if(IMSPeopleSelectionActivity.refreshImageNumbers.contains(number)){
			activity.imageLoader.loadImage(number, holder.contactImage, true);
			IMSPeopleSelectionActivity.refreshImageNumbers.remove(number);
		} else {
			activity.imageLoader.loadImage(number, holder.contactImage, false);
		}
		
		int count = CallActionManager.getInstance(activity).getUnseenMessageCount(number);
		String notification = new StringBuilder(String.valueOf(count)).toString();
		if(count > 0) {
			holder.notification.setVisibility(View.VISIBLE);
			holder.notification.setText(notification);
		} else {
			holder.notification.setVisibility(View.GONE);
		}
		
		convertView.setOnClickListener(new ContactRowClickListener(this, holder));
		
		holder.checkBox.setOnCheckedChangeListener(null);
		if(selectedNumbers.contains(number)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		
		holder.checkBox.setOnCheckedChangeListener(new ContactCheckChangeListener(this, number));
		
	}
	
	
	public final ArrayList getSelectedNumbers() {
		return selectedNumbers;
	}
	
}
