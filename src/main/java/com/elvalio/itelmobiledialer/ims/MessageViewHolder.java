/*
 * Caches one message row's views so they are looked up once: a header, a system line, and two
 * matching he and me sets of message, time and image.
 */
package com.elvalio.itelmobiledialer.ims;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class MessageViewHolder {
	RelativeLayout heLayout;
	RelativeLayout meLayout;
	LinearLayout headerLayout;
	TextView headerText;
	TextView heMessage;
	TextView heTime;
	TextView meMessage;
	TextView meTime;
	ImageView deliveryStatus;
	ImageView meImage;
	ImageView heImage;
	TextView systemMessage;
	TextView heName;
}
