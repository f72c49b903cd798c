/*
 * Resets the camera from a worker thread and reloads its settings, after stopping live streaming.
 * Success refreshes live state and the side menu; failure refreshes only live state.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.camera2.CameraApi;
import com.luckychip.nv.camera.R;

class ResetCameraTask implements Runnable {
    final ResetCameraConfirmListener parent;

    ResetCameraTask(ResetCameraConfirmListener p) {
        this.parent = p;
    }

    public void run() {
        LiveFragment.stopLiveStreaming();
        // reloadSettings runs only after the reset reply has error 0, and either step failing
        // leads to the fail message.
        if (CameraApi.setSetting("camera_reset", null).get("error").equals(0) && CameraApi.reloadSettings()) {
            LiveFragment.setNetworkCaching(200);
            LiveFragment.refreshLiveState();
            SideMenuFragment.refreshMenu(true);
            this.parent.owner.postMessage(this.parent.owner.context.getString(R.string.msg_setting_success));
            return;
        }
        LiveFragment.refreshLiveState();
        this.parent.owner.postMessage(this.parent.owner.context.getString(R.string.msg_setting_fail));
    }
}
