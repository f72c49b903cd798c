package com.zenlavik.camera;

import java.util.HashMap;

import com.zenlavik.core.DownloadTask;

/**
 * Runs the current primary task of CameraControl on a worker thread: it fills resolution and
 * duration from the camera's file info when the query returns error 0, then starts a core
 * DownloadTask with priority 3. Unlike ImageDownloadRunnable, the camera path is used as
 * toCameraPath returns it, with no rewriting or query, and resuming follows the task's own flag.
 */
class VideoDownloadRunnable implements Runnable {

    final CameraControl downloader;

    VideoDownloadRunnable(CameraControl downloader) {

        this.downloader = downloader;
    }

    @Override
    public void run() {

        HashMap res = downloader.getFileInfo(downloader.primaryTask.remotePath);

        if (res.get("error").equals(0)) {

            downloader.primaryTask.resolution = (String) res.get("resolution");

            if (res.containsKey("duration")) {

                downloader.primaryTask.duration = (Integer) res.get("duration");
            }
        }

        String baseUrl = "http://" + downloader.device.getGatewayIp();

        // Metadata is fetched before the transfer starts, so every callback in
        // VideoDownloadListener sees the filled values.
        downloader.primaryPoller = new DownloadTask(downloader.primaryTask.id, 3, downloader.primaryTask.localFile, baseUrl + downloader.toCameraPath(downloader.primaryTask.remotePath), downloader.primaryTask.resumable, new VideoDownloadListener(this, baseUrl));

        downloader.primaryPoller.start();
    }
}
