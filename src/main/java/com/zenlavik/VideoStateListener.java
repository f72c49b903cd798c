/*
 * Reacts to video view events. On start it hides the spinner and busy overlay and resets
 * retryCount. On error it schedules VideoRetryTask 500 ms later while fewer than three retries
 * have run. After that it resets the count and shows an error toast. The other events are ignored.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.video.FNVideoView;
import com.zenlavik.video.OnFNVideoViewListener;
import com.luckychip.nv.camera.R;

import java.util.Timer;

class VideoStateListener implements OnFNVideoViewListener {
    final LiveFragment owner;
    // One timer serves every retry, so its thread is made once.
    private Timer retryTimer;

    VideoStateListener(LiveFragment f) {
        this.owner = f;
    }

    @Override
    public void onStart(FNVideoView view) {
        if (this.owner.prepareProgress.getVisibility() != View.INVISIBLE) {
            this.owner.prepareProgress.setVisibility(View.INVISIBLE);
        }
        this.owner.setBusyVisible(false, true);
        this.owner.retryCount = 0;
    }

    @Override
    public void onPause(FNVideoView view) {
    }

    @Override
    public void onComplete(FNVideoView view) {
    }

    @Override
    public void onProgress(FNVideoView view, long position, long playTime) {
    }

    @Override
    public void onStop(FNVideoView view) {
    }

    @Override
    public void onError(FNVideoView view) {
        // Retry a few times before reporting the failure
        if (this.owner.retryCount < 3) {
            if (this.retryTimer == null)
                this.retryTimer = new Timer();
            this.retryTimer.schedule(new VideoRetryTask(VideoStateListener.this), 500);
            return;
        }
        this.owner.retryCount = 0;
        this.owner.showToast(this.owner.getString(R.string.msg_known_error));
    }
}
