/*
 * When the sliding drawer opens, its handle icon changes to the down arrow, the reverse of what
 * DrawerCloseListener sets on closing.
 */
package com.elvalio.itelmobiledialer.dialer;

import com.elvalio.itelmobiledialer.customview.MultiDirectionSlidingDrawer;

final class DrawerOpenListener implements
		MultiDirectionSlidingDrawer.OnDrawerOpenListener {
	final CallFrameGUIActivity activity;

	DrawerOpenListener(CallFrameGUIActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDrawerOpened() {
		activity.handleImage.setImageResource(android.R.drawable.arrow_down_float);
	}
}
