package com.zenlavik;

import java.util.ArrayList;

import com.zenlavik.files.FileListener;

/**
 * Handles folder loading events.
 * Updates the current path label after files are loaded.
 */
class FileListListener implements FileListener {
    final FileFragment fragment;

    FileListListener(FileFragment fileFragment) {
        this.fragment = fileFragment;
    }

    @Override
    public void onFilesLoaded(boolean success, String requestedPath, ArrayList files) {
        // The path label is updated whether or not loading succeeded. The loaded list is not read.
        fragment.actionBar.setTitle(fragment.folderPath, requestedPath);
    }

    @Override
    public void onFilesRemoved(ArrayList removedFiles) {
        // Not handled here
    }
}
