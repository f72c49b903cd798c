package com.zenlavik;

import com.zenlavik.camera2.CameraApi;

/**
 * Background thread triggered when the Wi-Fi state changes.
 * Resets the camera connection and posts a follow-up UI task.
 */
class ReconnectOnWifiChangeTask implements Runnable {
    final NetworkStateReceiver receiver;

    ReconnectOnWifiChangeTask(NetworkStateReceiver networkReceiver) {
        this.receiver = networkReceiver;
    }

    @Override
    public void run() {
        // Reset the camera connection silently
        CameraApi.resetConnection();

        // Post UI-readiness check after reconnection
        receiver.activity.handler.post(new CheckCameraReadyTask(this));
    }
}
