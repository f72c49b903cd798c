/*
 * If the live fragment is found and has a stop pending, clears the flag first, stops recording
 * through CameraApi, plays the stop sound through message 3 and refreshes the live state.
 */
package com.zenlavik;

import com.zenlavik.camera2.CameraApi;

final class StopPendingTask implements Runnable {
    StopPendingTask() {
    }

    @Override
    public void run() {
        LiveFragment liveFragment = (LiveFragment) MainActivity.instance.getSupportFragmentManager().findFragmentByTag("LiveFragment");
        if (liveFragment != null && liveFragment.stopPending) {
            liveFragment.stopPending = false;
            CameraApi.stopRecording();
            liveFragment.uiHandler.sendEmptyMessage(3);
            LiveFragment.refreshLiveState();
        }
    }
}
