package com.zenlavik;

import com.zenlavik.camera2.CameraApi;
import com.zenlavik.camera2.CameraSettings;

/**
 * Runs off the UI thread. It acts only when the fragment exists and captureState is set to
 * something other than "record". It then stops streaming and preview, sends message 2 and
 * re-enables live state.
 */
final class LiveStreamStarter implements Runnable {
    LiveStreamStarter() {
    }

    @Override
    public void run() {
        LiveFragment liveFragment = (LiveFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("LiveFragment");
        // A null captureState, or "record", leaves everything untouched.
        if (liveFragment != null && CameraSettings.captureState != null && !CameraSettings.captureState.equals("record")) {
            LiveFragment.stopLiveStreaming();
            CameraApi.stopPreview();
            liveFragment.uiHandler.sendEmptyMessage(2);
            LiveFragment.refreshLiveState();
        }
    }
}
