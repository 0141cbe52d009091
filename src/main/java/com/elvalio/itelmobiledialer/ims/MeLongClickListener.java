package com.elvalio.itelmobiledialer.ims;

import android.view.View;

final class MeLongClickListener implements View.OnLongClickListener {

	final MessageAdapter adapter;
	private final MessageViewHolder holder;
	private final String number;
	private final Long date;

	MeLongClickListener(MessageAdapter messageadapter, MessageViewHolder messageviewholder, String s, Long long1){
		super();
		adapter = messageadapter;
		holder = messageviewholder;
		number = s;
		date = long1;
	}

	@Override
	public final boolean onLongClick(View view) {
		adapter.activity.popupRect = SendMessageActivity.getViewRect(holder.meLayout);
		if (adapter.activity.popupRect.top < adapter.activity.popupPadding) {
			adapter.activity.popupRect.top = adapter.activity.popupPadding;
		}
		adapter.activity.emoticonPopup.showAtLocation(holder.meMessage, 0, adapter.activity.popupRect.left + adapter.activity.popupMargin, adapter.activity.popupRect.top + adapter.activity.popupOffsetY);

		SendMessageActivity.composeText = number;
		SendMessageActivity.filterText = adapter.activity.number;
		SendMessageActivity.lastMessageId = date;
		return false;
	}
}
