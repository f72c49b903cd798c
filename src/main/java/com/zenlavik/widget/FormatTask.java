/*
 * Formats the camera's card from a worker thread via CameraApi.formatCard, after stopping live
 * streaming. On error 0 it refreshes the live state and the side menu, reports success and posts
 * ReconnectRunnable. Otherwise it refreshes the live state and reports failure.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.camera2.CameraApi;
import com.luckychip.nv.camera.R;

class FormatTask implements Runnable {
    final FormatConfirmListener parent;

    FormatTask(FormatConfirmListener p) {
        this.parent = p;
    }

    public void run() {
        LiveFragment.stopLiveStreaming();
        if (CameraApi.formatCard().get("error").equals(0)) {
            LiveFragment.refreshLiveState();
            SideMenuFragment.refreshMenu(true);
            this.parent.owner.postMessage(this.parent.owner.context.getString(R.string.msg_setting_success));
            // ReconnectRunnable runs on owner.handler's thread and switches to the live view only
            // under its own conditions.
            this.parent.owner.handler.post(new ReconnectRunnable(this));
            return;
        }
        LiveFragment.refreshLiveState();
        this.parent.owner.postMessage(this.parent.owner.context.getString(R.string.msg_setting_fail));
    }
}
