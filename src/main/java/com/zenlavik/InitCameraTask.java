package com.zenlavik;

import com.zenlavik.camera2.CameraApi;

/**
 * Triggers a background reset of the camera connection.
 */
class InitCameraTask implements Runnable {
    final MainActivity activity;

    InitCameraTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only resets the connection. Unlike ConnectCameraTask, no UI follow-up is posted.
        CameraApi.resetConnection();
    }
}
