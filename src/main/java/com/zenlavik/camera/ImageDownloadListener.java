/*
 * Receives status updates for a transfer started by ImageDownloadRunnable and finishes the current
 * secondary task. It turns the request URL back into a camera path, removes that path from
 * thumbQueue and thumbTasks, posts a status event carrying the task's duration, resolution and
 * codec, clears secondaryTask and asks CameraControl to start the next thumb download. Statuses 2,
 * 3 and 4 post "downloaded", "stop" and "fail"; any other status is ignored, so no progress is
 * reported.
 */
package com.zenlavik.camera;

import java.io.File;

import com.zenlavik.core.DownloadListener;

class ImageDownloadListener implements DownloadListener {

    final ImageDownloadRunnable parent;

    final String baseUrl;

    ImageDownloadListener(ImageDownloadRunnable parent, String baseUrl) {
        this.parent = parent;

        this.baseUrl = baseUrl;
    }

    @Override
    public void onDownloadUpdate(String id, File f, String remotePath, long timeNow, long timeTotal, int status) {

        // Reverses the URL built in ImageDownloadRunnable: with URL baseUrl +
        // "/a/b.jpg?custom=1&cmd=4001", path becomes "/a/b.jpg", which toDcimPath then maps to the
        // key used in the queues.
        String path = remotePath.replace(this.baseUrl, "").replace("?custom=1&cmd=4001", "");

        String bestPath = this.parent.downloader.toDcimPath(path, false);

        switch (status) {

            case 2:

                this.parent.downloader.thumbQueue.remove(bestPath);

                this.parent.downloader.thumbTasks.remove(bestPath);

                // Metadata is read from secondaryTask here, before it is cleared on the next line.
                this.parent.downloader.listener.postDownloadEvent(id, f, bestPath, timeNow, timeTotal, this.parent.downloader.secondaryTask.duration, this.parent.downloader.secondaryTask.resolution, this.parent.downloader.secondaryTask.codec, false, "downloaded");

                // Clearing the task before startThumbDownload lets that call begin the next queued
                // item instead of seeing this one as still running.
                this.parent.downloader.secondaryTask = null;

                this.parent.downloader.startThumbDownload();

                break;

            case 3:

                this.parent.downloader.thumbQueue.remove(bestPath);

                this.parent.downloader.thumbTasks.remove(bestPath);

                this.parent.downloader.listener.postDownloadEvent(id, f, bestPath, timeNow, timeTotal, this.parent.downloader.secondaryTask.duration, this.parent.downloader.secondaryTask.resolution, this.parent.downloader.secondaryTask.codec, false, "stop");

                this.parent.downloader.secondaryTask = null;

                this.parent.downloader.startThumbDownload();

                break;

            case 4:

                this.parent.downloader.thumbQueue.remove(bestPath);

                this.parent.downloader.thumbTasks.remove(bestPath);

                this.parent.downloader.listener.postDownloadEvent(id, f, bestPath, timeNow, timeTotal, this.parent.downloader.secondaryTask.duration, this.parent.downloader.secondaryTask.resolution, this.parent.downloader.secondaryTask.codec, false, "fail");

                this.parent.downloader.secondaryTask = null;

                this.parent.downloader.startThumbDownload();

                break;
        }
    }
}
