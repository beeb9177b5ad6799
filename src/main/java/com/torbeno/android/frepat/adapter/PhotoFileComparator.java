package com.torbeno.android.frepat.adapter;

import java.io.File;
import java.util.Comparator;

/**
 * 照片的比較函數: by file name, so photos named by the time they were taken come oldest first.
 */
class PhotoFileComparator implements Comparator<File> {
	final CameraGalleryAdapter outer;

	PhotoFileComparator(CameraGalleryAdapter outer) {
		this.outer = outer;
	}

	@Override
	public int compare(File f1, File f2) {
		return f1.getName().compareTo(f2.getName());
	}
}
