/*
 * Receives status updates for a transfer started by VideoDownloadRunnable. Status 1 posts
 * "downloading" progress; statuses 2, 3 and 4 remove the path from photoQueue and photoTasks, post
 * "downloaded", "stop" or "fail", clear primaryTask and start the next photo download. Every
 * update, final ones included, goes through postDownloadProgress, and any other status is ignored.
 */
package com.zenlavik.camera;

import java.io.File;

import com.zenlavik.core.DownloadListener;

class VideoDownloadListener implements DownloadListener {

    final VideoDownloadRunnable parent;

    final String baseUrl;

    VideoDownloadListener(VideoDownloadRunnable parent, String baseUrl) {
        this.parent = parent;
        this.baseUrl = baseUrl;
    }

    @Override
    public void onDownloadUpdate(String id, File f, String remotePath, long timeNow, long timeTotal, int status) {

        // Only the base URL is stripped, since VideoDownloadRunnable adds no query string.
        String path = remotePath.replace(this.baseUrl, "");

        String bestPath = this.parent.downloader.toDcimPath(path, false);

        switch (status) {

            case 1:

                this.parent.downloader.listener.postDownloadProgress(id, f, bestPath, timeNow, timeTotal, this.parent.downloader.primaryTask.duration, this.parent.downloader.primaryTask.resolution, this.parent.downloader.primaryTask.codec, "downloading");

                break;

            case 2:

                this.parent.downloader.photoQueue.remove(bestPath);

                this.parent.downloader.photoTasks.remove(bestPath);

                // The final update still reads primaryTask's metadata, so the task is cleared only
                // after this post.
                this.parent.downloader.listener.postDownloadProgress(id, f, bestPath, timeNow, timeTotal, this.parent.downloader.primaryTask.duration, this.parent.downloader.primaryTask.resolution, this.parent.downloader.primaryTask.codec, "downloaded");

                this.parent.downloader.primaryTask = null;

                // primaryTask is null by now, so startPhotoDownload can start the next queued
                // item.
                this.parent.downloader.startPhotoDownload();

                break;

            case 3:

                this.parent.downloader.photoQueue.remove(bestPath);

                this.parent.downloader.photoTasks.remove(bestPath);

                this.parent.downloader.listener.postDownloadProgress(id, f, bestPath, timeNow, timeTotal, this.parent.downloader.primaryTask.duration, this.parent.downloader.primaryTask.resolution, this.parent.downloader.primaryTask.codec, "stop");

                this.parent.downloader.primaryTask = null;

                this.parent.downloader.startPhotoDownload();

                break;

            case 4:

                this.parent.downloader.photoQueue.remove(bestPath);

                this.parent.downloader.photoTasks.remove(bestPath);

                this.parent.downloader.listener.postDownloadProgress(id, f, bestPath, timeNow, timeTotal, this.parent.downloader.primaryTask.duration, this.parent.downloader.primaryTask.resolution, this.parent.downloader.primaryTask.codec, "fail");

                this.parent.downloader.primaryTask = null;

                this.parent.downloader.startPhotoDownload();

                break;
        }
    }
}
