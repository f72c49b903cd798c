package com.zenlavik;

import com.zenlavik.camera2.CameraApi;
import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.camera2.CameraState;
import com.luckychip.nv.camera.R;

/**
 * Switches the camera to photo mode.
 * Applies the mode directly for Ambarella cameras, or stops live view and
 * sends a setting request for other camera systems.
 */
class SwitchToPhotoModeTask implements Runnable {
    final ControlBarListener parent;

    SwitchToPhotoModeTask(ControlBarListener listener) {
        parent = listener;
    }

    @Override
    public void run() {
        // Ambarella only changes the local mode field. No command is sent and live streaming is
        // not stopped.
        if (CameraState.isAmbarella()) {
            CameraSettings.mode = "photo";
        } else {
            LiveFragment.stopLiveStreaming();

            Object result = CameraApi.setSetting("mode", "photo").get("error");

            if (!result.equals(0)) {
                parent.owner.showToast(parent.owner.getString(R.string.msg_setting_fail));
            }
        }

        // Refresh and menu reload run even when the setting request failed, so the UI re-reads the
        // current mode.
        LiveFragment.refreshLiveState();
        SideMenuFragment.refreshMenu(true);
    }
}
