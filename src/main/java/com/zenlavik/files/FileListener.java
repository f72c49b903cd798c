/*
 * FileManager calls onFilesLoaded after each load attempt, and onFilesRemoved after deletions or
 * re-sorting.
 */
package com.zenlavik.files;

import java.util.ArrayList;

public interface FileListener {
	public void onFilesLoaded(boolean success, String path,
                              ArrayList<FileInfo> files);

	public void onFilesRemoved(ArrayList<FileInfo> files);
}
