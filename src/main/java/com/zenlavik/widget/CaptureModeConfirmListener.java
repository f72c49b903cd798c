/*
 * Starts CaptureModeTask on a new thread when the capture mode choice is confirmed, but only if
 * CameraState.isReadyToCapture(true) returns true.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.camera2.CameraState;

class CaptureModeConfirmListener implements DialogInterface.OnClickListener {
    final LoadingIndicator owner;

    CaptureModeConfirmListener(LoadingIndicator o) {
        this.owner = o;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (CameraState.isReadyToCapture(true)) {
            new Thread(new CaptureModeTask(this)).start();
        }
    }
}
