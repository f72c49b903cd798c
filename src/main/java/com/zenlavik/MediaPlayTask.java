package com.zenlavik;

import com.zenlavik.camera2.CameraApi;

class MediaPlayTask implements Runnable {
    final PlaybackToggleTask host;

    MediaPlayTask(PlaybackToggleTask playbackToggleTask) {
        this.host = playbackToggleTask;
    }

    @Override
    public void run() {
        // Plays the stream URL in "param". Nothing happens when it is absent.
        Object url = CameraApi.getStreamUrl().get("param");
        if (url != null) {
            this.host.owner.videoView.play((String) url);
        }
    }
}
