/*
 * Starts ResetCameraTask on a new thread when the reset is confirmed, but only if
 * CameraState.isReadyToCapture(true) returns true.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.camera2.CameraState;

class ResetCameraConfirmListener implements DialogInterface.OnClickListener {
    final LoadingIndicator owner;

    ResetCameraConfirmListener(LoadingIndicator o) {
        this.owner = o;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (CameraState.isReadyToCapture(true)) {
            new Thread(new ResetCameraTask(this)).start();
        }
    }
}
