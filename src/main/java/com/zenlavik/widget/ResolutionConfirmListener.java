/*
 * Dialog confirm handler: only when CameraState.isReadyToCapture(true) returns true does it start
 * ResolutionSettingTask on a new thread, which keeps the camera request off the UI thread that
 * delivers dialog clicks.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.camera2.CameraState;

class ResolutionConfirmListener implements DialogInterface.OnClickListener {

    final LoadingIndicator owner;

    ResolutionConfirmListener(LoadingIndicator owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (CameraState.isReadyToCapture(true))
            new Thread(new ResolutionSettingTask(this)).start();
    }
}
