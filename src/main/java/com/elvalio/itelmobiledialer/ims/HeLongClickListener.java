package com.elvalio.itelmobiledialer.ims;

import android.view.View;

final class HeLongClickListener implements View.OnLongClickListener {

	final MessageAdapter adapter;
	private final MessageViewHolder holder;
	private final String number;
	private final Long date;

	HeLongClickListener(MessageAdapter MessageAdapter, MessageViewHolder MessageViewHolder1, String s, Long long1) {
		super();
		adapter = MessageAdapter;
		holder = MessageViewHolder1;
		number = s;
		date = long1;
	}

	@Override
	public final boolean onLongClick(View view) {
		adapter.activity.anchorRect = SendMessageActivity.getViewRect(holder.heLayout);
		if (adapter.activity.anchorRect.top < adapter.activity.popupPadding) {
			adapter.activity.anchorRect.top = adapter.activity.popupPadding;
		}
		adapter.activity.emoticonPopup.showAtLocation(holder.heMessage, 0, adapter.activity.anchorRect.right + adapter.activity.popupOffsetX, adapter.activity.anchorRect.top + adapter.activity.popupOffsetY);
		SendMessageActivity.composeText = number;
		SendMessageActivity.filterText = adapter.activity.number;
		SendMessageActivity.lastMessageId = date;
		return false;
	}
}
