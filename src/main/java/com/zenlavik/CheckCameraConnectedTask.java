package com.zenlavik;

import com.zenlavik.camera2.CameraApi;

/**
 * Verifies if the camera is connected.
 * Sends configuration message if connected, or the failure message otherwise.
 */
class CheckCameraConnectedTask implements Runnable {
    final ConnectionStateHandler handler;

    CheckCameraConnectedTask(ConnectionStateHandler stateHandler) {
        this.handler = stateHandler;
    }

    @Override
    public void run() {
        boolean isConnected = CameraApi.isCameraConnected();

        // Check if camera is switching and determine result
        if (handler.activity.switchingCamera) {
            if (isConnected) {
                handler.sendEmptyMessage(4);
            } else {
                handler.sendEmptyMessage(3);
            }
        } else {
            // Switching was abandoned in the meantime
            CameraApi.connect(false);
        }
    }
}
