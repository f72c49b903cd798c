/*
 * Sends options[selectedOption] as the camera's language setting from a worker thread, after
 * stopping live streaming. On error 0 it refreshes the live state and side menu and reports
 * success.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.camera2.CameraApi;
import com.luckychip.nv.camera.R;

class LanguageTask implements Runnable {
    final LanguageConfirmListener parent;

    LanguageTask(LanguageConfirmListener p) {
        this.parent = p;
    }

    public void run() {
        LiveFragment.stopLiveStreaming();
        if (CameraApi.setSetting("language", this.parent.owner.options[this.parent.owner.selectedOption]).get("error").equals(0)) {
            LiveFragment.refreshLiveState();
            SideMenuFragment.refreshMenu(true);
            this.parent.owner.postMessage(this.parent.owner.context.getString(R.string.msg_setting_success));
            return;
        }
        // Failure refreshes only the live state before showing the fail message.
        LiveFragment.refreshLiveState();
        this.parent.owner.postMessage(this.parent.owner.context.getString(R.string.msg_setting_fail));
    }
}
