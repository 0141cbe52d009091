/*
 * One listener serves both gain bars. Each change moves the highlight to the label of the chosen
 * level and sends that bar's control id to the engine as a call command.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.widget.SeekBar;

import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

// Gain bars: levels 1-5 on a bar running 0-4; the chosen level's label names it to the engine
class InControlSeekListener implements SeekBar.OnSeekBarChangeListener {
	final CallFrameGUIActivity activity;

	InControlSeekListener(CallFrameGUIActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// The bar's labels are reset first, which clears the previous level's highlight.
		CallFrameGUIActivity.resetSeekBarLabel(activity, bar);
		// A progress of 0 highlights level 1 and a progress of 4 highlights level 5.
		CallFrameGUIActivity.highlightSeekBarLabel(activity, bar, progress + 1);
		// fromUser is not checked, so changes made in code also send the command.
		activity.sendCallCommand("from_call",
				bar.getId() == R.id.in_control ? activity.inControlId
						: activity.outControlId);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
	}
}
