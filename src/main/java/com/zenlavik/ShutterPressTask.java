package com.zenlavik;

import com.zenlavik.camera2.CameraApi;
import com.luckychip.nv.camera.R;

/**
 * Starts a capture when the shutter button is pressed down, reports a full
 * storage ("no more space") or other error, and stops the capture again if the
 * button was already released.
 */

class ShutterPressTask implements Runnable {
    final ControlBarListener parent;

    ShutterPressTask(ControlBarListener listener) {
        parent = listener;
    }

    @Override
    public void run() {
        // Stop live stream and initiate capture
        LiveFragment.stopLiveStreaming();

        // Error code 0 means success and -9 means no more space. A -9 result does not return, so a
        // button already released still reaches the stop below.
        Object captureResult = CameraApi.startCapture().get("error");

        if (captureResult.equals(0)) {
            parent.owner.shutterArmed = true;
        } else if (captureResult.equals(-9)) {
            parent.owner.showToast(parent.owner.getString(R.string.msg_no_more_space));
        } else {
            parent.owner.shutterArmed = false;
            LiveFragment.refreshLiveState();

            parent.owner.showToast(parent.owner.getString(R.string.msg_known_error));

            return;
        }

        // If user already released the button during setup, trigger release logic
        if (!parent.owner.recordButton.isPressed()) {
            parent.owner.shutterArmed = false;

            Object stopResult = CameraApi.stopCapture().get("error");

            if (!stopResult.equals(0)) {
                parent.owner.showToast(parent.owner.getString(R.string.msg_known_error));
            }

            LiveFragment.refreshLiveState();
        }
    }
}
