/*
 * A static block fills list with seven Emoticon entries whose code is their index. getSmiledText
 * covers every occurrence of each shortcut with an ImageSpan of its drawable.
 */
package com.elvalio.itelmobiledialer.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import java.util.ArrayList;

// the emoticon pad's emoticons; getSmiledText shows their shortcuts in a text as pictures
public final class Emoticons {

	public static final ArrayList list = new ArrayList();

	static {
		String[] shortcuts = { ":)", ":(", ":D", ";)", ":P", ":O", "<3" };
		int[] icons = { R.drawable.emo_smile, R.drawable.emo_sad, R.drawable.emo_laugh, R.drawable.emo_wink,
				R.drawable.emo_tongue, R.drawable.emo_surprised, R.drawable.emo_heart };
		// shortcuts and icons are parallel arrays, so entry i pairs shortcuts[i] with icons[i];
		// both must keep the same length and order.
		for (int i = 0; i < shortcuts.length; i++) {
			list.add(new Emoticon(i, shortcuts[i], icons[i]));
		}
	}

	public static Spannable getSmiledText(Context context, String text) {
		Spannable spannable = new SpannableString(text);
		// 20 dp in pixels: at density 2.0 each picture is 40 by 40.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		for (Object o : list) {
			Emoticon emoticon = (Emoticon) o;
			// Searching again from at + 1 finds every occurrence: ":):)" matches at 0 and 2.
			for (int at = text.indexOf(emoticon.shortcut); at >= 0; at = text.indexOf(emoticon.shortcut, at + 1)) {
				Drawable drawable = context.getResources().getDrawable(emoticon.iconResId);
				drawable.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(drawable), at, at + emoticon.shortcut.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
