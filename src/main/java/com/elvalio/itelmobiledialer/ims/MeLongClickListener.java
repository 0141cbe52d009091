/*
 * Handles a long press on an outgoing message row. It stores the row's rectangle in popupRect,
 * anchors the options popup at the row's left edge plus popupMargin, and records the message text,
 * chat number and date in SendMessageActivity's static fields.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.Gravity;
import android.view.View;

final class MeLongClickListener implements View.OnLongClickListener {

	final MessageAdapter adapter;
	private final MessageViewHolder holder;
	private final String text;
	private final Long date;

	MeLongClickListener(MessageAdapter adapter, MessageViewHolder holder, String text, Long date){
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.text = text;
		this.date = date;
	}

	@Override
	public final boolean onLongClick(View view) {
		adapter.activity.popupRect = SendMessageActivity.getViewRect(holder.meLayout);
		// Keeps the popup at least popupPadding below the top edge.
		if (adapter.activity.popupRect.top < adapter.activity.popupPadding) {
			adapter.activity.popupRect.top = adapter.activity.popupPadding;
		}
		adapter.activity.optionsPopup.showAtLocation(holder.meMessage, Gravity.NO_GRAVITY, adapter.activity.popupRect.left + adapter.activity.popupMargin, adapter.activity.popupRect.top + adapter.activity.popupOffsetY);

		SendMessageActivity.composeText = text;
		SendMessageActivity.filterText = adapter.activity.number;
		SendMessageActivity.lastMessageDate = date;
		return false;
	}
}
