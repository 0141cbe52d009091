package com.elvalio.itelmobiledialer.asyncloading;

// Cache housekeeping off the main thread: 1 opens the disk cache, 2 flushes it, 3 closes it
final class ImageLoadTask extends AsyncTask<Object, Void, Void> {
	private final ImageWorker worker;

	ImageLoadTask(ImageWorker worker) {
		this.worker = worker;
	}

	@Override
	protected final Void doInBackground(Object... params) {
		switch ((Integer) params[0]) {
		case 1:
			if (worker.imageCache != null) {
				worker.imageCache.initDiskCache();
			}
			break;
		case 2:
			worker.flushCache();
			break;
		case 3:
			worker.closeCache();
			break;
		}
		return null;
	}
}
