/*
 * When the sliding drawer closes, its handle icon changes to the up arrow; DrawerOpenListener sets
 * the down arrow again when it opens.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.customview.MultiDirectionSlidingDrawer;

final class DrawerCloseListener implements
		MultiDirectionSlidingDrawer.OnDrawerCloseListener {
	final CallFrameGUIActivity activity;

	DrawerCloseListener(CallFrameGUIActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDrawerClosed() {
		activity.handleImage.setImageResource(android.R.drawable.arrow_up_float);
	}
}
