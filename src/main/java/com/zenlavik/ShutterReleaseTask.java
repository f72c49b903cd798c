package com.zenlavik;

import com.zenlavik.camera2.CameraApi;
import com.luckychip.nv.camera.R;

/**
 * Stops the ongoing capture when the shutter button is released.
 * Sends a stop-capture command to the camera and refreshes the live state afterward.
 */

class ShutterReleaseTask implements Runnable {
    final ControlBarListener parent;

    ShutterReleaseTask(ControlBarListener listener) {
        parent = listener;
    }

    @Override
    public void run() {
        // Runs only when ACTION_UP found shutterArmed set. The live state is refreshed even when
        // the stop fails.
        Object result = CameraApi.stopCapture().get("error");

        if (!result.equals(0)) {
            parent.owner.showToast(parent.owner.getString(R.string.msg_known_error));
        }

        LiveFragment.refreshLiveState();
    }
}
