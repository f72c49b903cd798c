package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.camera2.CameraState;

/**
 * Runs the task for the named setting on its own thread only if
 * CameraState.isReadyToCapture(true); otherwise the click does nothing.
 */
class VideoSetListener implements DialogInterface.OnClickListener {

    final LoadingIndicator owner;
    final String name;

    VideoSetListener(LoadingIndicator owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (CameraState.isReadyToCapture(true))
            new Thread(new VideoSettingTask(this)).start();
    }
}
