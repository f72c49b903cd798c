/*
 * Starts FormatTask on a new thread when formatting is confirmed, but only if
 * CameraState.isReadyToCapture(true) returns true.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.camera2.CameraState;

class FormatConfirmListener implements DialogInterface.OnClickListener {
    final LoadingIndicator owner;

    FormatConfirmListener(LoadingIndicator o) {
        this.owner = o;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (CameraState.isReadyToCapture(true)) {
            new Thread(new FormatTask(this)).start();
        }
    }
}
