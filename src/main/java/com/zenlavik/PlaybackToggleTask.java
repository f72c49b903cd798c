/*
 * Decides whether to start the live stream. When connected, and either restarting or the camera is
 * not busy, playback is skipped if the view already plays (unless restarting) or a timelapse or
 * high-frame-rate mode is active. Otherwise the spinner is shown and MediaPlayTask starts on a new
 * thread. When disconnected, the video view is stopped and cleared.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.camera2.CameraState;

class PlaybackToggleTask implements Runnable {
    final LiveFragment owner;
    final boolean restart;

    PlaybackToggleTask(LiveFragment f, boolean isRestart) {
        this.owner = f;
        this.restart = isRestart;
    }

    @Override
    public void run() {
        if (this.owner.isAdded()) {
            if (CameraState.checkConnection(false)) {
                if (this.restart || CameraState.checkNotBusy(false, false)) {
                    if ((!this.restart && this.owner.videoView.isPlaying()) || CameraState.isVideoTimelapsing(false) || CameraState.isPhotoTimelapsing(false) || CameraState.isHighFrameRate()) {
                        this.owner.setBusyVisible(false, true);
                        return;
                    }
                    if (this.owner.prepareProgress.getVisibility() != View.VISIBLE) {
                        this.owner.prepareProgress.setVisibility(View.VISIBLE);
                    }
                    new Thread(new MediaPlayTask(PlaybackToggleTask.this)).start();
                    return;
                }
                // Connected but busy, without a restart: nothing changes.
                return;
            }
            this.owner.videoView.stop();
            this.owner.videoView.clearDraw();
            this.owner.setBusyVisible(false, true);
        }
    }
}
