/*
 * Keeps drawables in an LRU memory cache and queues their bitmaps in unsaved until flush writes
 * each one as a PNG file named by its key. The disk side works only between initDiskCache, which
 * sets diskCacheDir, and close, which clears it; outside that window, disk reads return null and
 * flush does nothing. getInstance stores one cache in a retained fragment found by tag, so later
 * calls with the same fragment manager return that cache and ignore their params.
 */
package com.elvalio.itelmobiledialer.asyncloading;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

// Images by key: a memory cache, and PNG files in the disk cache written when flushed.
// The cache is kept in a retained fragment, so it outlives its activity's restarts.
public final class ImageCache {
	private static final String TAG = "ImageCache";
	private final ImageCacheParams params;
	private final LruCache<String, BitmapDrawable> memoryCache;
	/**
	 * Holds the bitmaps added since the last flush; a key added twice keeps only its later bitmap.
	 */
	private final Map<String, Bitmap> unsaved = new HashMap<String, Bitmap>();
	private File diskCacheDir;

	private ImageCache(ImageCacheParams params) {
		this.params = params;
		// sizeOf is not overridden, so LruCache counts entries, not bytes: a memCacheSize of 20
		// keeps the 20 most recently used drawables.
		memoryCache = new LruCache<String, BitmapDrawable>(params.memCacheSize);
	}

	public static ImageCache getInstance(FragmentManager fragmentManager, ImageCacheParams cacheParams) {
		RetainFragment fragment = (RetainFragment) fragmentManager.findFragmentByTag(TAG);
		if (fragment == null) {
			fragment = new RetainFragment();
			fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
		}
		if (fragment.cache == null) {
			fragment.cache = new ImageCache(cacheParams);
		}
		return fragment.cache;
	}

	final synchronized void initDiskCache() {
		params.diskCacheDir.mkdirs();
		diskCacheDir = params.diskCacheDir;
	}

	public final BitmapDrawable getCachedDrawable(String key) {
		return memoryCache.get(key);
	}

	final synchronized Bitmap getBitmapFromDiskCache(String key) {
		return diskCacheDir == null ? null : BitmapFactory.decodeFile(new File(diskCacheDir, key).getPath());
	}

	final synchronized void addBitmapToCache(String key, BitmapDrawable drawable) {
		memoryCache.put(key, drawable);
		unsaved.put(key, drawable.getBitmap());
	}

	public final synchronized void removeFromCache(String key) {
		memoryCache.remove(key);
		unsaved.remove(key);
		// Deletes through params.diskCacheDir rather than the field, so the file is removed even
		// while the disk cache is closed.
		new File(params.diskCacheDir, key).delete();
	}

	public final synchronized void clearCache() {
		memoryCache.evictAll();
		unsaved.clear();
		File[] files = params.diskCacheDir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}

	public final synchronized void flush() {
		if (diskCacheDir == null) {
			return;
		}
		for (Map.Entry<String, Bitmap> entry : unsaved.entrySet()) {
			try {
				FileOutputStream out = new FileOutputStream(new File(diskCacheDir, entry.getKey()));
				entry.getValue().compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Cleared after the loop whether or not each write succeeded, so an entry whose write
		// failed is not written again.
		unsaved.clear();
	}

	public final synchronized void close() {
		flush();
		diskCacheDir = null;
	}

	/**
	 * The clear runs first, so the flush inside close finds an empty queue and writes no files
	 * back.
	 */
	public final void closeAndClear() {
		clearCache();
		close();
	}

	public static final class RetainFragment extends Fragment {
		ImageCache cache;

		@Override
		public final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Keeps the fragment, and with it the cache, across the activity's configuration
			// changes.
			setRetainInstance(true);
		}
	}
}
