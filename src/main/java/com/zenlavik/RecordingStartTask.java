/*
 * Runs on its own thread when the recording loop has no count. It fetches the camera's recording
 * time, resets elapsedOffset, and restarts message 1 in LiveMessageHandler.
 */
package com.zenlavik;

import com.zenlavik.camera2.CameraApi;

import java.util.HashMap;

class RecordingStartTask implements Runnable {
    final LiveMessageHandler host;

    RecordingStartTask(LiveMessageHandler handler) {
        this.host = handler;
    }

    @Override
    public void run() {
        HashMap<String, Object> result = CameraApi.getRecordingTime();
        // An error gives -1, which is then raised to 0, so the loop counts up from zero and does
        // not fetch again.
        this.host.owner.elapsedSeconds = result.get("error").equals(0) ? ((Integer) result.get("param")).intValue() : -1;
        LiveFragment liveFragment = this.host.owner;
        int elapsed;
        if (this.host.owner.elapsedSeconds < 0) {
            elapsed = 0;
        } else {
            elapsed = this.host.owner.elapsedSeconds;
        }
        liveFragment.elapsedSeconds = elapsed;
        this.host.owner.elapsedOffset = 0;
        this.host.removeMessages(1);
        this.host.sendEmptyMessage(1);
    }
}
