package com.zenlavik;

import com.zenlavik.camera2.CameraApi;

class MediaPlayTask implements Runnable {
    final PlaybackToggleTask host;

    MediaPlayTask(PlaybackToggleTask playbackToggleTask) {
        this.host = playbackToggleTask;
    }

    @Override
    public void run() {
        // Plays the string in the last result's "param". Nothing happens when it is absent.
        Object url = CameraApi.getResult().get("param");
        if (url != null) {
            this.host.owner.videoView.play((String) url);
        }
    }
}
