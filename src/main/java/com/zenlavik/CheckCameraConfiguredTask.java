package com.zenlavik;

import com.zenlavik.camera2.CameraApi;

/**
 * Checks if the camera is properly configured.
 * Sends success or failure message accordingly.
 */
class CheckCameraConfiguredTask implements Runnable {
    final ConnectionStateHandler handler;

    CheckCameraConfiguredTask(ConnectionStateHandler stateHandler) {
        this.handler = stateHandler;
    }

    @Override
    public void run() {
        // Moves to the stream check, message 5, or reports failure with message 3.
        if (CameraApi.reloadSettings()) {
            handler.sendEmptyMessage(5);
        } else {
            handler.sendEmptyMessage(3);
        }
    }
}
