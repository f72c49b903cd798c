package com.zenlavik;

import com.zenlavik.camera2.CameraApi;
import com.zenlavik.camera2.CameraSettings;

final class RecordingResumeTask implements Runnable {
    RecordingResumeTask() {
    }

    @Override
    public void run() {
        // Does nothing unless the fragment is found by tag and captureState is "record". Message 3
        // plays the rec-stop sound.
        LiveFragment liveFragment = (LiveFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("LiveFragment");
        if (liveFragment != null && CameraSettings.captureState != null && CameraSettings.captureState.equals("record")) {
            LiveFragment.stopLiveStreaming();
            CameraApi.resumeRecording();
            liveFragment.uiHandler.sendEmptyMessage(3);
            LiveFragment.refreshLiveState();
        }
    }
}
