/*
 * Adapts a list of Emoticon objects to list views, one row per emoticon showing its icon and
 * shortcut text, with a click listener built from the adapter and that emoticon. Rows are recycled
 * through a view holder stored in each row's tag.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

import java.util.ArrayList;

public final class EmoticonAdapter extends BaseAdapter {

	final SendMessageActivity activity;
	/**
	 * Raw list; each element is cast to Emoticon on access, so any other element type fails with
	 * ClassCastException.
	 */
	private ArrayList emoticons;

	public EmoticonAdapter(SendMessageActivity sendmessageactivity, ArrayList arraylist) {
		activity = sendmessageactivity;
		emoticons = arraylist;
	}

	private com.elvalio.itelmobiledialer.util.Emoticon getEmoticon(int i) {
		return (com.elvalio.itelmobiledialer.util.Emoticon) emoticons.get(i);
	}

	@Override
	public final int getCount() {
		return emoticons.size();
	}

	@Override
	public final Object getItem(int i) {
		return getEmoticon(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		EmoticonViewHolder holder;
		View view1;
		// A new row is inflated and its holder stored only when no recycled view is passed in; a
		// recycled view already carries its holder in the tag.
		if (view == null) {
			view1 = activity.getLayoutInflater().inflate(R.layout.emoticons_layout, null);
			holder = new EmoticonViewHolder();
			holder.shortcut = (TextView) view1.findViewById(R.id.emo_shortcut);
			holder.icon = (ImageView) view1.findViewById(R.id.emo_icon);
			view1.setTag(holder);
		}
		else {
			holder = (EmoticonViewHolder) view.getTag();
			view1 = view;
		}

		com.elvalio.itelmobiledialer.util.Emoticon e = getEmoticon(i);
		holder.icon.setImageResource(e.iconResId);
		holder.shortcut.setText(e.shortcut);
		view1.setOnClickListener(new EmoticonClickListener(this, e));
		return view1;
	}

}
