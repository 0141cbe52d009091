/*
 * Loads one image for one view on the task executor, using fields it shares with every other task
 * of the same worker: pauseWork, pauseWorkLock, exitTasksEarly and imageCache. doInBackground
 * first waits while the worker is paused, then tries the disk cache and then the worker's
 * processBitmap, and puts any bitmap it gets into the cache. onPostExecute then sets the image
 * only if the view still shows the AsyncDrawable that points to this task.
 */
package com.elvalio.itelmobiledialer.asyncloading;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

// Loads one image (from the disk cache, else through the worker) and shows it if its view still waits for it
final class BitmapWorkerTask extends AsyncTask<Object, Void, BitmapDrawable> {
	private final ImageWorker worker;
	/**
	 * Held weakly, so a task that outlives its list row does not keep the view alive; once the
	 * view is gone, onPostExecute drops the result.
	 */
	private final WeakReference<ImageView> imageViewReference;
	Object data;

	BitmapWorkerTask(ImageWorker worker, ImageView imageView) {
		this.worker = worker;
		imageViewReference = new WeakReference<ImageView>(imageView);
	}

	@Override
	protected final BitmapDrawable doInBackground(Object... params) {
		data = params[0];
		String key = String.valueOf(data);
		// Waits on the worker's lock until pauseWork is cleared or the task is cancelled. An
		// interrupt, such as cancel(true) sends, ends the task with no image.
		synchronized (worker.pauseWorkLock) {
			while (worker.pauseWork && !isCancelled()) {
				try {
					worker.pauseWorkLock.wait();
				} catch (InterruptedException e) {
					return null;
				}
			}
		}
		ImageCache cache = worker.imageCache;
		Bitmap bitmap = null;
		if (cache != null && !isCancelled() && !worker.exitTasksEarly) {
			bitmap = cache.getBitmapFromDiskCache(key);
		}
		if (bitmap == null && !isCancelled() && !worker.exitTasksEarly) {
			bitmap = worker.processBitmap(data);
		}
		if (bitmap == null) {
			return null;
		}
		BitmapDrawable drawable = new BitmapDrawable(worker.resources, bitmap);
		if (cache != null) {
			cache.addBitmapToCache(key, drawable);
		}
		return drawable;
	}

	@Override
	protected final void onPostExecute(BitmapDrawable drawable) {
		ImageView imageView = imageViewReference.get();
		if (drawable == null || isCancelled() || worker.exitTasksEarly || imageView == null) {
			return;
		}
		Drawable shown = imageView.getDrawable();
		// A recycled row gets a new AsyncDrawable for its new task, so this check keeps an image
		// meant for the row's earlier number from landing on it.
		if (shown instanceof AsyncDrawable && ((AsyncDrawable) shown).getBitmapWorkerTask() == this) {
			worker.setImageDrawable(imageView, drawable);
		}
	}

	final void cancelWork() {
		cancel(true);
	}
}
