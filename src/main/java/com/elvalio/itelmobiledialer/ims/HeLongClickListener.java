/*
 * Handles a long press on an incoming message row. It positions the activity's options popup to
 * the right of the row's layout, offset by popupOffsetX and popupOffsetY, and records the pressed
 * message text, the chat number and the message date in static fields of SendMessageActivity.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.Gravity;
import android.view.View;

final class HeLongClickListener implements View.OnLongClickListener {

	final MessageAdapter adapter;
	private final MessageViewHolder holder;
	private final String text;
	private final Long date;

	HeLongClickListener(MessageAdapter adapter, MessageViewHolder holder, String text, Long date) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.text = text;
		this.date = date;
	}

	@Override
	public final boolean onLongClick(View view) {
		adapter.activity.anchorRect = SendMessageActivity.getViewRect(holder.heLayout);
		// Clamps the top so a row scrolled partly off the top still gets its popup at least
		// popupPadding from the top edge.
		if (adapter.activity.anchorRect.top < adapter.activity.popupPadding) {
			adapter.activity.anchorRect.top = adapter.activity.popupPadding;
		}
		adapter.activity.optionsPopup.showAtLocation(holder.heMessage, Gravity.NO_GRAVITY, adapter.activity.anchorRect.right + adapter.activity.popupOffsetX, adapter.activity.anchorRect.top + adapter.activity.popupOffsetY);
		SendMessageActivity.composeText = text;
		SendMessageActivity.filterText = adapter.activity.number;
		SendMessageActivity.lastMessageDate = date;
		return false;
	}
}
