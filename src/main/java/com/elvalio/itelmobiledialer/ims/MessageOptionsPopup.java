/*
 * Builds the popup offering copy, delete and forward for a message, inflated from its own layout
 * and sized to its content. Copy and forward share one MessageCopyListener class, which tells them
 * apart by comparing the clicked view with forwardButton. Delete goes to MessageDeleteListener,
 * and each listener gets this popup for its context and for dismissing it.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.elvalio.itelmobiledialer.database.CallActionManager;
import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

public final class MessageOptionsPopup extends PopupWindow {
	
	public Button copyButton;
	public Button deleteButton;
	public Button forwardButton;
	
	public View contentView;
	public Context context;
	
	
	CallActionManager database;
	
	public MessageOptionsPopup(Context context) {
		super(context);
		
		this.context = context;
		
		LayoutInflater inflater = LayoutInflater.from(this.context);
		contentView = inflater.inflate(R.layout.ims_popup_options_layout, null);
		setContentView(contentView);
		
		database = CallActionManager.getInstance(this.context);
		
		copyButton = (Button) contentView.findViewById(R.id.im_popup_me_copy_textview);
		deleteButton = (Button) contentView.findViewById(R.id.im_popup_me_delete_textview);
		forwardButton = (Button) contentView.findViewById(R.id.im_popup_me_forward_textview);
		
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		// A background drawable is set because PopupWindow needs one for outside touches and the
		// back key to dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		
		copyButton.setOnClickListener(new MessageCopyListener(this));
		deleteButton.setOnClickListener(new MessageDeleteListener(this));
		forwardButton.setOnClickListener(new MessageCopyListener(this));
	}
	
}
