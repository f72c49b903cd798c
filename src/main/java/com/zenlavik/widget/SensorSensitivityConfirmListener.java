/*
 * Handles confirmation of the sensor sensitivity dialog. It starts SensorSensitivityTask on a new
 * thread only if CameraState.isReadyToCapture(true) returns true.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.camera2.CameraState;

class SensorSensitivityConfirmListener implements DialogInterface.OnClickListener {
    final LoadingIndicator owner;

    SensorSensitivityConfirmListener(LoadingIndicator o) {
        this.owner = o;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (CameraState.isReadyToCapture(true)) {
            new Thread(new SensorSensitivityTask(this)).start();
        }
    }
}
