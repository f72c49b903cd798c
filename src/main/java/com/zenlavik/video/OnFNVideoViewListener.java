package com.zenlavik.video;

/**
 * Player events of FNVideoView, called on the UI thread.
 */
public interface OnFNVideoViewListener {

    void onStart(FNVideoView view);

    void onPause(FNVideoView view);

    void onStop(FNVideoView view);

    void onComplete(FNVideoView view);

    void onError(FNVideoView view);

    /**
     * Position and duration in ms, while playing.
     */
    void onProgress(FNVideoView view, long position, long duration);
}
