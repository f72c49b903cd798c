/*
 * Runs on a worker thread that ResolutionClickListener starts. It stops the live stream, writes
 * the selected option as live_resolution through CameraApi and refreshes the live state either
 * way. Success requires the reply's error entry to equal Integer 0; only then is the side menu
 * refreshed. The owner posts a success or failure message to match.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.camera2.CameraApi;
import com.luckychip.nv.camera.R;

class ResolutionApplyTask implements Runnable {
    final ResolutionClickListener parent;

    ResolutionApplyTask(ResolutionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        LiveFragment.stopLiveStreaming();
        if (CameraApi.setSetting("live_resolution", parent.owner.options[parent.owner.selectedOption]).get("error").equals(0)) {
            LiveFragment.refreshLiveState();
            SideMenuFragment.refreshMenu(true);
            parent.owner.postMessage(parent.owner.context.getString(R.string.msg_setting_success));
        } else {
            LiveFragment.refreshLiveState();
            parent.owner.postMessage(parent.owner.context.getString(R.string.msg_setting_fail));
        }
    }
}
