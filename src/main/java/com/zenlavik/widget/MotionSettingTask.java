/*
 * Background job: stops live streaming, sends the "video_motion_det" setting with
 * owner.options[selectedOption] through CameraApi.setSetting, and refreshes the live state on both
 * outcomes. On success it also refreshes the side menu; it then posts a success or failure
 * message.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.camera2.CameraApi;
import com.luckychip.nv.camera.R;

class MotionSettingTask implements Runnable {

    final MotionConfirmListener parent;

    MotionSettingTask(MotionConfirmListener confirmListener) {
        parent = confirmListener;
    }

    @Override
    public void run() {
        LiveFragment.stopLiveStreaming();
        // Success only when the result's "error" entry equals the boxed Integer 0; selectedOption
        // is read here, when the thread runs.
        if (CameraApi.setSetting("video_motion_det", parent.owner.options[parent.owner.selectedOption]).get("error").equals(0)) {
            LiveFragment.refreshLiveState();
            SideMenuFragment.refreshMenu(true);
            parent.owner.postMessage(parent.owner.context.getString(R.string.msg_setting_success));
        } else {
            LiveFragment.refreshLiveState();
            parent.owner.postMessage(parent.owner.context.getString(R.string.msg_setting_fail));
        }
    }
}
