package com.torbeno.core.storage;

import java.io.File;
import java.io.IOException;

/**
 * Deletes files and directories that lie inside root; with recursive, a directory goes with its
 * contents.
 */
public class DirectoryRemover {
	private final File root;
	private final boolean recursive;

	public DirectoryRemover(File root, boolean recursive) {
		this.root = root;
		this.recursive = recursive;
	}

	public boolean delete(File file) {
		try {
			if (!(file.getCanonicalPath() + File.separator).startsWith(root.getCanonicalPath() + File.separator)) {
				return false;
			}
		} catch (IOException e) {
			return false;
		}
		File[] children = file.listFiles();
		if (recursive && children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}
}
