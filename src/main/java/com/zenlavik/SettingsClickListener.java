/*
 * When isReadyToCapture(true) passes, opens LoadingIndicator dialog 8 in video mode or 19 in photo
 * mode; ModeMenuClickListener opens these same two for HDR resolutions.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.camera2.CameraState;
import com.zenlavik.widget.LoadingIndicator;

class SettingsClickListener implements View.OnClickListener {
    final LiveFragment owner;

    SettingsClickListener(LiveFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View button) {
        // A null mode, or any mode other than video or photo, shows no dialog.
        if (CameraState.isReadyToCapture(true)) {
            if (CameraSettings.mode != null && CameraSettings.mode.equals("video")) {
                LoadingIndicator.showDialog(owner.getActivity(), 8, null);
            } else if (CameraSettings.mode != null && CameraSettings.mode.equals("photo")) {
                LoadingIndicator.showDialog(owner.getActivity(), 19, null);
            }
        }
    }
}
