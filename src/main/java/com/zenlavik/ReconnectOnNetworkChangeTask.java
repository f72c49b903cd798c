package com.zenlavik;

import com.zenlavik.camera2.CameraApi;

/**
 * Resets camera connection when general network state changes.
 * Then posts a UI task to check readiness for preview or playback.
 */
class ReconnectOnNetworkChangeTask implements Runnable {
    final NetworkStateReceiver receiver;

    ReconnectOnNetworkChangeTask(NetworkStateReceiver networkReceiver) {
        this.receiver = networkReceiver;
    }

    @Override
    public void run() {
        // Reset the camera connection silently
        CameraApi.resetConnection();

        // Post UI-readiness check after reconnection
        receiver.activity.handler.post(new CheckCameraReadyAfterNetworkTask(this));
    }
}
