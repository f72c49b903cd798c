package com.zenlavik;

import android.view.View;

import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.camera2.CameraState;
import com.zenlavik.widget.LoadingIndicator;

class ModeMenuClickListener implements View.OnClickListener {
    final LiveFragment owner;

    ModeMenuClickListener(LiveFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View button) {
        if (CameraState.isReadyToCapture(true)) {
            // The match ignores case, so "HDR" and "hdr_on" both count. A match opens the same
            // dialogs as SettingsClickListener. Otherwise dialog 13 opens only if videoHdr is
            // set.
            if (CameraSettings.videoResolution.toLowerCase().contains("hdr")) {
                if (CameraSettings.mode != null && CameraSettings.mode.equals("video")) {
                    LoadingIndicator.showDialog(owner.getActivity(), 8, null);
                } else if (CameraSettings.mode != null && CameraSettings.mode.equals("photo")) {
                    LoadingIndicator.showDialog(owner.getActivity(), 19, null);
                }
            } else {
                if (CameraSettings.videoHdr != null) {
                    LoadingIndicator.showDialog(owner.getActivity(), 13, null);
                }
            }
        }
    }
}
