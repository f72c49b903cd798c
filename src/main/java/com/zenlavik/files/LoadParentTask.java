/*
 * Background reload of the previous history entry, started by goBack. Paths under cameraRootPath
 * are listed through CameraApi with stored records only. Others are read from disk with metadata
 * from prefs or the file. Then the current entry is popped so the parent becomes current, the list
 * is sorted and a LoadParentResult is posted.
 */
package com.zenlavik.files;

import com.zenlavik.MyApplication;
import com.zenlavik.camera2.CameraApi;
import com.zenlavik.camera2.CameraSettings;

import java.io.File;
import java.util.ArrayList;

class LoadParentTask implements Runnable {
    final FileManager manager;
    LoadParentTask(FileManager manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        boolean result = false;
        // goBack starts this only with two or more entries, so index size-2 exists and is the
        // entry below the current one.
        String path = this.manager.history
                .get(this.manager.history.size() - 2);
        // Camera versus local is decided by the cameraRootPath prefix here, and no playback switch
        // is attempted.
        if (CameraSettings.cameraRootPath != null
                && path.startsWith(CameraSettings.cameraRootPath)) {
            this.manager.files = CameraApi.listFiles(path);
            if (this.manager.files == null) {
                this.manager.files = new ArrayList<FileInfo>();
                result = false;
            } else {
                for (FileInfo file : this.manager.files)
                    file.loadFromPrefs();
                result = true;
            }
        } else {
            File[] localFiles = new File(path).listFiles();
            if (localFiles != null) {
                for (File file : localFiles) {
                    FileInfo info = new FileInfo(file);
                    if (!info.loadFromPrefs())
                        info.loadMetadata(true);
                    this.manager.files.add(info);
                }
                result = true;
            } else result = false;
        }
        // Popped even when the listing fails, so history still moves back one step.
        this.manager.history.remove(this.manager.history.size() - 1);
        this.manager.sortFiles(
                this.manager.files,
                MyApplication.getPreferences().getInt("sortType",
                        0));
        this.manager.handler.post(new LoadParentResult(this, result, path));
    }
}
