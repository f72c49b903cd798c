package com.zenlavik.camera;

import java.util.HashMap;

import com.zenlavik.core.DownloadTask;

/**
 * Runs the current secondary task of CameraControl on a worker thread: it first fills resolution
 * and duration from the camera's file info, then starts a core DownloadTask for it. The
 * single-type import makes DownloadTask here refer to the core class, not the camera package class
 * of the same name.
 */
class ImageDownloadRunnable implements Runnable {

    final CameraControl downloader;

    ImageDownloadRunnable(CameraControl downloader) {

        this.downloader = downloader;
    }

    @Override
    public void run() {

        HashMap res = downloader.getFileInfo(downloader.secondaryTask.remotePath);

        // Metadata is kept only when the info query reports error 0; otherwise the task keeps null
        // resolution and duration -1.
        if (res.get("error").equals(0)) {

            downloader.secondaryTask.resolution = (String) res.get("resolution");

            if (res.containsKey("duration")) {

                downloader.secondaryTask.duration = (Integer) res.get("duration");
            }
        }

        String baseUrl = "http://" + downloader.device.getGatewayIp();

        // The URL is built from toCameraPath with "A:" removed and backslashes turned into
        // slashes, plus a fixed query; priority is 1 and resuming is always on.
        downloader.secondaryPoller = new DownloadTask(downloader.secondaryTask.id, 1, downloader.secondaryTask.localFile, baseUrl + downloader.toCameraPath(downloader.secondaryTask.remotePath).replace("A:", "").replace("\\", "/") + "?custom=1&cmd=4001", true, new ImageDownloadListener(this, baseUrl));

        downloader.secondaryPoller.start();
    }
}
