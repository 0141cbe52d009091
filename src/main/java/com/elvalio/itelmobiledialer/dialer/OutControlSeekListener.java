package com.elvalio.itelmobiledialer.dialer;

// The speaker volume bar works as the microphone gain bar, which tells the bars apart by id
final class OutControlSeekListener extends InControlSeekListener {

	OutControlSeekListener(CallFrameGUIActivity activity) {
		super(activity);
	}
}
