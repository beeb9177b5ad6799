package com.torbeno.core.storage;

import java.io.File;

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
		if (!file.getAbsolutePath().startsWith(root.getAbsolutePath())) {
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
