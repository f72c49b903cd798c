/*
 * Runs on a worker thread. It stops live streaming, sends the chosen auto_poweroff value to the
 * camera, refreshes the live state and reports the result through owner.postMessage.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.camera2.CameraApi;
import com.luckychip.nv.camera.R;

class AutoPoweroffTask implements Runnable {
    final AutoPoweroffConfirmListener parent;

    AutoPoweroffTask(AutoPoweroffConfirmListener p) {
        this.parent = p;
    }

    public void run() {
        LiveFragment.stopLiveStreaming();
        // Success means the reply's "error" entry equals Integer 0. The value sent is
        // options[selectedOption], as stored by AutoPoweroffChoiceListener.
        if (CameraApi.setSetting("auto_poweroff", this.parent.owner.options[this.parent.owner.selectedOption]).get("error").equals(0)) {
            LiveFragment.refreshLiveState();
            SideMenuFragment.refreshMenu(true);
            this.parent.owner.postMessage(this.parent.owner.context.getString(R.string.msg_setting_success));
            return;
        }
        // The live state is refreshed on failure too, but the side menu is not.
        LiveFragment.refreshLiveState();
        this.parent.owner.postMessage(this.parent.owner.context.getString(R.string.msg_setting_fail));
    }
}
