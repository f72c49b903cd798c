package com.zenlavik;

import java.util.TimerTask;

class VideoRetryTask extends TimerTask {
    final VideoStateListener owner;

    VideoRetryTask(VideoStateListener videoStateListener) {
        this.owner = videoStateListener;
    }

    @Override
    public void run() {
        // Runs on the Timer thread. The count rises only after the restart has been requested.
        this.owner.owner.postRecordingState(false);
        this.owner.owner.retryCount = this.owner.owner.retryCount + 1;
    }
}
