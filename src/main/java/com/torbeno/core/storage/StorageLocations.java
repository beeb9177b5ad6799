package com.torbeno.core.storage;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The storage roots by name. "externalSdCard" is the external storage directory.
 */
public class StorageLocations {

	public static Map<String, File> getStorageDirs() {
		Map<String, File> dirs = new HashMap<String, File>();
		dirs.put("externalSdCard", Environment.getExternalStorageDirectory());
		return dirs;
	}
}
