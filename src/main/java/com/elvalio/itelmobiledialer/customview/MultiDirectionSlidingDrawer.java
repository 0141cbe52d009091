/*
 * Opens and closes by showing or hiding its second child; a tap on the first child switches
 * between the two, and each change calls the matching listener if one is set. At least two
 * children must exist when inflation finishes, and the content stays hidden until the first open.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

// A drawer whose first child is the handle and second the content; a tap on the handle opens or closes it
public class MultiDirectionSlidingDrawer extends LinearLayout implements
		View.OnClickListener {

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	private View content;
	private OnDrawerOpenListener openListener;
	private OnDrawerCloseListener closeListener;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Setting another click listener on the first child replaces this toggle.
		getChildAt(0).setOnClickListener(this);
		content = getChildAt(1);
		content.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View handle) {
		if (content.getVisibility() == View.VISIBLE)
			close();
		else
			open();
	}

	/**
	 * Sets visibility and notifies the listener even when the drawer is already open; close does
	 * the same when it is already closed.
	 */
	public void open() {
		content.setVisibility(View.VISIBLE);
		if (openListener != null)
			openListener.onDrawerOpened();
	}

	public void close() {
		content.setVisibility(View.GONE);
		if (closeListener != null)
			closeListener.onDrawerClosed();
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
		openListener = listener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
		closeListener = listener;
	}
}
