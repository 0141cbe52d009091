package com.elvalio.itelmobiledialer.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class ImageFileUtils {
	// a new empty JPEG file in the pictures folder, for the camera to write into
	public static File createImageFile() throws IOException {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		return File.createTempFile("JPEG_" + System.currentTimeMillis() + "_", ".jpg", dir);
	}
}
