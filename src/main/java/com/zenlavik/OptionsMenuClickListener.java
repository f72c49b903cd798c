/*
 * Opens a LoadingIndicator dialog chosen by camera mode, 10 for video and 21 for photo, only when
 * isReadyToCapture(true) passes; a null or other mode opens nothing.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.camera2.CameraState;
import com.zenlavik.widget.LoadingIndicator;

class OptionsMenuClickListener implements View.OnClickListener {
    final LiveFragment owner;

    OptionsMenuClickListener(LiveFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View button) {
        // Uses the same gate and mode branching as SettingsClickListener and differs only in the
        // dialog numbers.
        if (CameraState.isReadyToCapture(true)) {
            if (CameraSettings.mode != null && CameraSettings.mode.equals("video")) {
                LoadingIndicator.showDialog(owner.getActivity(), 10, null);
            } else if (CameraSettings.mode != null && CameraSettings.mode.equals("photo")) {
                LoadingIndicator.showDialog(owner.getActivity(), 21, null);
            }
        }
    }
}
