/*
 * Runs off the UI thread after an audio tap: it disables live state, asks the camera to flip
 * video_audio, re-enables live state and toasts the result; only success also refreshes the side
 * menu.
 */
package com.zenlavik;

import com.zenlavik.camera2.CameraApi;
import com.zenlavik.camera2.CameraSettings;
import com.luckychip.nv.camera.R;

class AudioToggleTask implements Runnable {
    final AudioToggleClickListener host;

    AudioToggleTask(AudioToggleClickListener audioToggleClickListener) {
        this.host = audioToggleClickListener;
    }

    @Override
    public void run() {
        LiveFragment.stopStreaming(false);
        // Sends "on" when videoAudio is "off", otherwise "off".
        if (CameraApi.setCameraOption("video_audio", CameraSettings.videoAudio.equals("off") ? "on" : "off", false).get("error").equals(0)) {
            LiveFragment.refreshLiveState();
            SideMenuFragment.refreshMenu(true);
            this.host.owner.showToast(this.host.owner.getString(R.string.msg_setting_success));
            return;
        }
        LiveFragment.refreshLiveState();
        this.host.owner.showToast(this.host.owner.getString(R.string.msg_setting_fail));
    }
}
