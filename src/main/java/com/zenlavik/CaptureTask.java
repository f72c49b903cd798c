package com.zenlavik;

import com.zenlavik.camera2.CameraApi;
import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.camera2.CameraState;
import com.luckychip.nv.camera.R;

/**
 * Handles capture logic for both video recording and photo shooting.
 * On button press:
 * - Starts or stops video recording
 * - For photos, starts or ends a capture
 * - Reports a "no more space" error when starting fails for that reason
 * - Refreshes live state afterward
 */

class CaptureTask implements Runnable {
    final ControlBarListener parent;

    CaptureTask(ControlBarListener listener) {
        parent = listener;
    }

    /**
     * Nothing happens when mode is null or unrecognised. Photo mode with timelapse active is also
     * skipped here, because the shutter touch handler starts it.
     */
    @Override
    public void run() {
        // Video capture
        if (CameraSettings.mode != null && CameraSettings.mode.equals("video")) {
            // Stop live stream temporarily
            LiveFragment.stopLiveStreaming();

            // A null captureState counts as recording, so an unknown state always sends stop,
            // never start. Any other non-null value except "record" sends start.
            boolean isRecording = CameraSettings.captureState == null || CameraSettings.captureState.equals("record");

            if (!isRecording) {
                // Start recording and update UI
                Object result = CameraApi.startRecording().get("error");

                if (result.equals(0)) {
                    // Message 2 is also sent when an interval capture starts. Message 3 is sent
                    // after either kind of stop.
                    parent.owner.uiHandler.sendEmptyMessage(2);
                } else if (result.equals(-9)) {
                    parent.owner.showToast(parent.owner.getString(R.string.msg_no_more_space));
                } else {
                    parent.owner.showToast(parent.owner.getString(R.string.msg_known_error));
                }
            } else {
                // Stop recording
                Object result = CameraApi.stopRecording().get("error");

                if (result.equals(0)) {
                    parent.owner.uiHandler.sendEmptyMessage(3);
                } else {
                    parent.owner.showToast(parent.owner.getString(R.string.msg_known_error));
                }
            }

            // Runs after every outcome, including failures, because live streaming was stopped
            // above.
            LiveFragment.refreshLiveState();
        }
        // Photo capture
        else if (CameraSettings.mode != null && CameraSettings.mode.equals("photo") && !CameraState.isTimelapseActive()) {
            // Stop live stream temporarily
            LiveFragment.stopLiveStreaming();

            // Same rule as for video: a null captureState counts as capturing, so only stop is
            // sent.
            boolean isCapturing = CameraSettings.captureState == null || CameraSettings.captureState.equals("capture");

            if (!isCapturing) {
                // Trigger photo capture
                Object result = CameraApi.startCapture().get("error");

                if (result.equals(0)) {
                    // Timelapse is read again after the start. Single shots post message 4,
                    // interval captures post message 2.
                    if (!CameraState.isTimelapseActive()) {
                        // Single-shot capture
                        parent.owner.uiHandler.sendEmptyMessage(4);
                    } else {
                        // Interval capture active
                        parent.owner.uiHandler.sendEmptyMessage(2);
                    }
                } else if (result.equals(-9)) {
                    parent.owner.showToast(parent.owner.getString(R.string.msg_no_more_space));
                } else {
                    parent.owner.showToast(parent.owner.getString(R.string.msg_known_error));
                }
            } else {
                // End capture
                Object result = CameraApi.stopCapture().get("error");

                if (result.equals(0)) {
                    parent.owner.uiHandler.sendEmptyMessage(3);
                } else {
                    parent.owner.showToast(parent.owner.getString(R.string.msg_known_error));
                }
            }

            LiveFragment.refreshLiveState();
        }
    }
}
