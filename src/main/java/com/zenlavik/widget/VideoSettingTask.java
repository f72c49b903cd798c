/*
 * Runs on its own thread for the video-setting dialogs. It stops live streaming and sends the
 * chosen option under the listener's setting name through CameraApi. It then refreshes the live
 * state either way and the side menu only on success, and posts the matching message.
 */
package com.zenlavik.widget;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.camera2.CameraApi;
import com.luckychip.nv.camera.R;

/**
 * Sends owner.options[owner.selectedOption] as the listener's setting, then posts a success or
 * failure message.
 */
class VideoSettingTask implements Runnable {

    final VideoSetListener parent;

    VideoSettingTask(VideoSetListener setListener) {
        parent = setListener;
    }

    @Override
    public void run() {
        LiveFragment.stopLiveStreaming();
        // Success means the reply's "error" entry equals the boxed integer 0.
        if (CameraApi.setSetting(parent.name, parent.owner.options[parent.owner.selectedOption]).get("error").equals(0)) {
            LiveFragment.refreshLiveState();
            SideMenuFragment.refreshMenu(true);
            parent.owner.postMessage(parent.owner.context.getString(R.string.msg_setting_success));
        } else {
            LiveFragment.refreshLiveState();
            parent.owner.postMessage(parent.owner.context.getString(R.string.msg_setting_fail));
        }
    }
}
