/*
 * Loads bitmaps into ImageViews in the background, reusing an ImageCache when one has been set up.
 * loadImage shows a cached drawable directly; otherwise it cancels any task already bound to the
 * view for different data, then installs an AsyncDrawable that holds the loading bitmap and a new
 * BitmapWorkerTask run on AsyncTask.TASK_EXECUTOR. Because the task is found again through the
 * view's drawable, each view has at most one pending load. Subclasses supply the decoding in
 * processBitmap. Until initImageCache runs, imageCache is null, so loads skip the cache and the
 * cache methods do nothing.
 */
package com.elvalio.itelmobiledialer.asyncloading;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.elvalio.mobiledialer.bams_corporation.easy_call.R;

public abstract class ImageWorker {
	/**
	 * Null until initImageCache; every cache method checks for null, and closeAndClearCache sets
	 * it back to null.
	 */
	ImageCache imageCache;
	protected int fadeDuration = 200;
	protected boolean pauseWork = false;
	/**
	 * Monitor guarding pauseWork; setPauseWork wakes every thread waiting on it when work resumes.
	 */
	final Object pauseWorkLock = new Object();
	boolean exitTasksEarly = false;
	protected Resources resources;

	// When set and available, the alternate drawable is shown behind the fade-in instead of the loading bitmap
	boolean useAlternateDrawable = false;
	Drawable alternateDrawable;

	Bitmap loadingBitmap;
	private ImageCacheParams cacheParams;
	boolean fadeIn = true;

	protected ImageWorker(Context context) {
		resources = context.getResources();
	}

	protected abstract Bitmap processBitmap(Object data);

	// Shows the drawable, fading it in over a background when fade-in is enabled
	void setImageDrawable(ImageView imageView, Drawable drawable) {
		if (fadeIn) {
			// Layer 0 is transparent and layer 1 is the new drawable, so startTransition
			// crossfades from the background set below to the image over fadeDuration ms (200 by
			// default, 400 after useLongFade).
			final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(resources.getColor(android.R.color.transparent)), drawable });
			Log.d("ImageWorker", " use alternate ? " + useAlternateDrawable + " alternate null ? " + alternateDrawable);
			if (useAlternateDrawable && alternateDrawable != null) {
				Log.d("ImageWorker", "alternate used as background");
				imageView.setBackgroundDrawable(alternateDrawable);
			} else {
				Log.d("ImageWorker", "placeholder used as background");
				imageView.setBackgroundDrawable(new BitmapDrawable(resources, loadingBitmap));
			}
			imageView.setImageDrawable(transitionDrawable);
			transitionDrawable.startTransition(fadeDuration);
		} else {
			imageView.setImageDrawable(drawable);
		}
	}

	/**
	 * Returns the task held by the view's current AsyncDrawable, or null when the view is null or
	 * shows anything else, such as a cached drawable.
	 */
	private static BitmapWorkerTask findWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}
		return null;
	}

	/**
	 * Only takes effect in setImageDrawable once alternateDrawable is non-null, for example after
	 * loadDefaultDrawable.
	 */
	public final void useAlternateDrawableOnce() {
		useAlternateDrawable = true;
	}

	public final void setLoadingImage(Bitmap bitmap) {
		loadingBitmap = bitmap;
	}

	public final void initImageCache(android.support.v4.app.FragmentManager fragmentManager, ImageCacheParams cacheParams) {
		this.cacheParams = cacheParams;
		imageCache = ImageCache.getInstance(fragmentManager, this.cacheParams);
		// The cache instance is obtained from the fragment manager, then an ImageLoadTask is
		// started with this worker and a command value.
		new ImageLoadTask(this)
				.execute(new Object[] { Integer.valueOf(1) });
	}

	public final void loadImage(Object data, ImageView imageView, boolean isRefresh) {
		// On refresh the entry keyed by String.valueOf(data) is removed first, so the lookup below
		// misses and a fresh load starts.
		if (isRefresh && imageCache != null) {
			imageCache.removeFromCache(String.valueOf(data));
		}

		// Null data does nothing beyond the possible cache removal; the view keeps its current
		// drawable.
		if (data != null) {

			if (imageCache != null) {
				final BitmapDrawable value = imageCache.getCachedDrawable(String.valueOf(data));
				// A cache hit is set without any fade.
				if (value != null) {
					// Drawable found in cache
					imageView.setImageDrawable(value);
					return;
				}
			}

			boolean executePotentialWorkFlag = false;
			BitmapWorkerTask task = findWorkerTask(imageView);
			if (task != null) {
				final Object bitmapData = task.data;
				// If the view is already loading equal data, that task is left running and no
				// duplicate starts; for example, a view loading "A" that is asked for "B" cancels
				// the "A" task and starts one for "B".
				if (bitmapData == null || !bitmapData.equals(data)) {
					task.cancelWork();
					executePotentialWorkFlag = true;
				}
			} else {
				executePotentialWorkFlag = true;
			}

			if (executePotentialWorkFlag) {
				final BitmapWorkerTask newTask = new BitmapWorkerTask(this, imageView);
				// The AsyncDrawable shows the loading bitmap and carries the task reference, so
				// later calls on this view can find and cancel it.
				final AsyncDrawable asyncDrawable = new AsyncDrawable(resources, loadingBitmap, newTask);
				imageView.setImageDrawable(asyncDrawable);
				newTask.executeOnExecutor(AsyncTask.TASK_EXECUTOR, new Object[] { data });
			}
		}
	}

	public final void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
		// Unpausing here releases any thread blocked on pauseWorkLock.
		setPauseWork(false);
	}

	public final void loadDefaultDrawable() {
		alternateDrawable = resources.getDrawable(R.drawable.phonebook_contact_image_back);
	}

	public final void setPauseWork(boolean pauseWork) {
		synchronized (pauseWorkLock) {
			this.pauseWork = pauseWork;
			// Only resuming notifies; pausing just sets the flag.
			if (!this.pauseWork) {
				pauseWorkLock.notifyAll();
			}
		}
	}

	public final void enableFadeIn() {
		fadeIn = true;
	}

	public final void useLongFade() {
		fadeDuration = 400;
	}

	protected final ImageCache getImageCache() {
		return imageCache;
	}

	protected final void clearCache() {
		if (imageCache != null) {
			imageCache.clearCache();
		}
	}

	protected final void flushCache() {
		if (imageCache != null) {
			imageCache.flush();
		}
	}

	protected final void closeCache() {
		if (imageCache != null) {
			imageCache.close();
		}
	}

	protected final void closeAndClearCache() {
		if (imageCache != null) {
			imageCache.closeAndClear();
			// Dropping the reference makes later loads skip the cache and turns the other cache
			// methods into no-ops.
			imageCache = null;
		}
	}

	public final void flushCacheInBackground() {
		new ImageLoadTask(this)
				.execute(new Object[] { Integer.valueOf(2) });
	}

	public final void closeCacheInBackground() {
		new ImageLoadTask(this)
				.execute(new Object[] { Integer.valueOf(3) });
	}
}
