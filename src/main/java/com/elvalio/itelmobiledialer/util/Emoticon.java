package com.elvalio.itelmobiledialer.util;

// one emoticon: its place in Emoticons.list, the text typed for it and its picture
public final class Emoticon {

	public final int code;
	public final String shortcut;
	public final int iconResId;

	Emoticon(int code, String shortcut, int iconResId) {
		this.code = code;
		this.shortcut = shortcut;
		this.iconResId = iconResId;
	}
}
