package com.zenlavik;

import com.zenlavik.camera2.CameraApi;

/**
 * Checks if the camera stream is ready.
 * Sends success or failure message based on streaming status.
 */
class CheckCameraStreamingTask implements Runnable {
    final ConnectionStateHandler handler;

    CheckCameraStreamingTask(ConnectionStateHandler stateHandler) {
        this.handler = stateHandler;
    }

    @Override
    public void run() {
        // Sends ready, message 6, or failure, message 3, which ends the switch.
        if (CameraApi.isStreaming()) {
            handler.sendEmptyMessage(6);
        } else {
            handler.sendEmptyMessage(3);
        }
    }
}
