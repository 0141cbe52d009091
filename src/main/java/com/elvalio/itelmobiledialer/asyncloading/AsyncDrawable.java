package com.elvalio.itelmobiledialer.asyncloading;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

// Shows the loading bitmap while its task works, and remembers that task
final class AsyncDrawable extends BitmapDrawable {
	private final WeakReference<BitmapWorkerTask> taskReference;

	AsyncDrawable(Resources resources, Bitmap bitmap, BitmapWorkerTask task) {
		super(resources, bitmap);
		taskReference = new WeakReference<BitmapWorkerTask>(task);
	}

	final BitmapWorkerTask getBitmapWorkerTask() {
		return taskReference.get();
	}
}
