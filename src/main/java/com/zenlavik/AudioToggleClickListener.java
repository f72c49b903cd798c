package com.zenlavik;

import android.view.View;

import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.camera2.CameraState;

/**
 * The tap toggles audio only when the camera is idle, capture mode is "video" and videoAudio is
 * known. Otherwise it is silently ignored.
 */
class AudioToggleClickListener implements View.OnClickListener {
    final LiveFragment owner;

    AudioToggleClickListener(LiveFragment liveFragment) {
        this.owner = liveFragment;
    }

    @Override
    public void onClick(View view) {
        if (CameraState.checkIdle(true) && CameraSettings.mode != null && CameraSettings.mode.equals("video") && CameraSettings.videoAudio != null) {
            // The camera call runs on its own thread.
            new Thread(new AudioToggleTask(this)).start();
        }
    }
}
