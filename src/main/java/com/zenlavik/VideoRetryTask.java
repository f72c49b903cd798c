/*
 * Timer task that retries the live stream through postPlaybackToggle(false). It then increments
 * retryCount, which VideoStateListener checks.
 */
package com.zenlavik;

import java.util.TimerTask;

class VideoRetryTask extends TimerTask {
    final VideoStateListener host;

    VideoRetryTask(VideoStateListener videoStateListener) {
        this.host = videoStateListener;
    }

    @Override
    public void run() {
        this.host.owner.postPlaybackToggle(false);
        this.host.owner.retryCount = this.host.owner.retryCount + 1;
    }
}
