/*
 * Sends the SSID, then the password, from the dialog's text fields to the camera on a worker
 * thread, after stopping live streaming. Both must return error 0 for success, which refreshes the
 * live state and side menu. Otherwise only the live state is refreshed and the fail message is
 * shown.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.camera2.CameraApi;
import com.luckychip.nv.camera.R;

class WifiSettingsTask implements Runnable {
    final WifiConfirmListener parent;

    WifiSettingsTask(WifiConfirmListener p) {
        this.parent = p;
    }

    public void run() {
        LiveFragment.stopLiveStreaming();
        Object errorCode = CameraApi.setSetting("wifi_ssid", this.parent.owner.ssidEdit.getText().toString()).get("error");
        // The password is only sent once the SSID was accepted
        if (errorCode.equals(0)) {
            errorCode = CameraApi.setSetting("wifi_password", this.parent.owner.passwordEdit.getText().toString()).get("error");
        }
        // Tests the last reply only. If the SSID was accepted but the password rejected, the fail
        // message appears while the camera keeps the new SSID.
        if (errorCode.equals(0)) {
            LiveFragment.refreshLiveState();
            SideMenuFragment.refreshMenu(true);
            this.parent.owner.postMessage(this.parent.owner.context.getString(R.string.msg_setting_success));
            return;
        }
        LiveFragment.refreshLiveState();
        this.parent.owner.postMessage(this.parent.owner.context.getString(R.string.msg_setting_fail));
    }
}
