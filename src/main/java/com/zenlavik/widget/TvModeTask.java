/*
 * Sends options[selectedOption] as tv_mode from a worker thread, after stopping live streaming.
 * Error 0 refreshes the live state and side menu and reports success.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.camera2.CameraApi;
import com.luckychip.nv.camera.R;

class TvModeTask implements Runnable {
    final TvModeConfirmListener parent;

    TvModeTask(TvModeConfirmListener p) {
        this.parent = p;
    }

    public void run() {
        LiveFragment.stopLiveStreaming();
        if (CameraApi.setSetting("tv_mode", this.parent.owner.options[this.parent.owner.selectedOption]).get("error").equals(0)) {
            LiveFragment.refreshLiveState();
            SideMenuFragment.refreshMenu(true);
            this.parent.owner.postMessage(this.parent.owner.context.getString(R.string.msg_setting_success));
            return;
        }
        // Failure refreshes only the live state before the fail message.
        LiveFragment.refreshLiveState();
        this.parent.owner.postMessage(this.parent.owner.context.getString(R.string.msg_setting_fail));
    }
}
