package com.zenlavik;

import com.zenlavik.camera2.CameraApi;
import com.zenlavik.camera2.CameraState;

/**
 * Initiates background Wi-Fi connection flow.
 * Resets camera communication, ensures Wi-Fi is enabled,
 * connects to the network, and shows the live view again if needed.
 */
class ConnectCameraTask implements Runnable {
    final MainActivity activity;

    ConnectCameraTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The connection is reset only when one is currently up.
        if (CameraState.checkConnection(false)) {
            // Reset the camera connection
            CameraApi.resetConnection();

            // Return to the live view from the camera's preview or file list
            if (PreviewFragment.isPreviewShowing() && PreviewFragment.isLocalPreview()) {
                // Fragment changes are posted to the activity handler instead of running on this
                // worker thread.
                activity.handler.post(new RefreshCameraStateTask(this));
            } else if (FileFragment.isShowing() && FileFragment.isReadOnly()) {
                activity.handler.post(new RefreshFileListTask(this));
            }
        }

        // Enable Wi-Fi if necessary
        if (!activity.wifiHelper.isWifiEnabled()) {
            // Wi-Fi is enabled before the connect attempt below.
            activity.wifiHelper.setWifiEnabled(true);
        }

        // Trigger Wi-Fi connection; send handler message based on result
        if (activity.wifiHelper.connectToNetwork(activity.targetSsid)) {
            activity.handler.sendEmptyMessage(0);
        } else {
            activity.handler.sendEmptyMessage(3);
        }
    }
}
