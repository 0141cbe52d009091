/*
 * Click handler tied to one emoticon: a tap forwards that emoticon's code to the adapter's
 * activity, which inserts it.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

final class EmoticonClickListener implements android.view.View.OnClickListener {

	final EmoticonAdapter adapter;
	private final com.elvalio.itelmobiledialer.util.Emoticon emoticon;

	EmoticonClickListener(EmoticonAdapter emoticonadapter, com.elvalio.itelmobiledialer.util.Emoticon emoticon1) {
		super();
		adapter = emoticonadapter;
		emoticon = emoticon1;
	}

	@Override
	public final void onClick(View view) {
		// The clicked view is ignored, so the code sent comes only from the emoticon given at
		// construction.
		adapter.activity.insertEmoticon(emoticon.code);
	}
}
