/*
 * Starts WifiSettingsTask on a new thread when the Wi-Fi dialog is confirmed, but only if
 * CameraState.isReadyToCapture(true) returns true.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.camera2.CameraState;

class WifiConfirmListener implements DialogInterface.OnClickListener {
    final LoadingIndicator owner;

    WifiConfirmListener(LoadingIndicator o) {
        this.owner = o;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (CameraState.isReadyToCapture(true)) {
            new Thread(new WifiSettingsTask(this)).start();
        }
    }
}
