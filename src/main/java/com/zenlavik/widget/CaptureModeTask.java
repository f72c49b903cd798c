/*
 * Changes the camera's capture mode from a worker thread. It first makes sure photo timelapse is
 * off, then sends options[selectedOption] as capture_mode. Live state is refreshed on every path,
 * and the side menu only on success. Either camera call failing ends with the fail message.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.camera2.CameraApi;
import com.zenlavik.camera2.CameraSettings;
import com.luckychip.nv.camera.R;

class CaptureModeTask implements Runnable {
    final CaptureModeConfirmListener parent;

    CaptureModeTask(CaptureModeConfirmListener p) {
        this.parent = p;
    }

    public void run() {
        LiveFragment.stopLiveStreaming();
        // Photo timelapse has to be switched off before the capture mode can change
        if (CameraSettings.photoTimelapse == null || CameraSettings.photoTimelapse.equals("off") || CameraApi.setSetting("photo_timelapse", "off").get("error").equals(0)) {
            // Reached when photoTimelapse is null, is already "off", or was just switched off with
            // error 0. The null test comes first, so equals is never called on null.
            if (CameraApi.setSetting("capture_mode", this.parent.owner.options[this.parent.owner.selectedOption]).get("error").equals(0)) {
                LiveFragment.refreshLiveState();
                SideMenuFragment.refreshMenu(true);
                this.parent.owner.postMessage(this.parent.owner.context.getString(R.string.msg_setting_success));
                return;
            }
            LiveFragment.refreshLiveState();
            this.parent.owner.postMessage(this.parent.owner.context.getString(R.string.msg_setting_fail));
            return;
        }
        // Reached only when switching timelapse off failed, so capture_mode is never sent in that
        // case.
        LiveFragment.refreshLiveState();
        this.parent.owner.postMessage(this.parent.owner.context.getString(R.string.msg_setting_fail));
    }
}
