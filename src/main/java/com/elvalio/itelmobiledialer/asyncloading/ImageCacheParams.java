package com.elvalio.itelmobiledialer.asyncloading;

import android.content.Context;

import java.io.File;

// Where the disk cache lives and how many images the memory cache keeps
public final class ImageCacheParams {
	final File diskCacheDir;
	final int memCacheSize;

	public ImageCacheParams(Context context, String uniqueName, int memCacheSize) {
		diskCacheDir = new File(context.getCacheDir(), uniqueName);
		this.memCacheSize = memCacheSize;
	}
}
