package com.zenlavik.widget;

import com.zenlavik.files.FileInfo;

import java.io.File;

/**
 * One entry of the download list. fileInfo.retries holds its state (1 queued, 2 downloading,
 * 3 done, 4 stopped, 5 failed, 6 missing) and fileInfo.sortKey the bytes done. front puts it at
 * the front of the camera's queue; resumable lets a stopped download resume.
 */
class DownloadTask {
    final String key;
    final File tempFile;
    final FileInfo fileInfo;
    final boolean front;
    final int priority;
    final boolean resumable;

    DownloadTask(String key, File tempFile, FileInfo fileInfo, boolean front, int priority, boolean resumable) {
        this.key = key;
        this.tempFile = tempFile;
        this.fileInfo = fileInfo;
        this.front = front;
        this.priority = priority;
        this.resumable = resumable;
    }
}
