/*
 * Snapshot tap handler: when the camera reports idle it starts SnapshotTask on a new thread,
 * otherwise it shows the camera-busy toast through the fragment's handler.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.camera2.CameraState;
import com.luckychip.nv.camera.R;

class SnapshotClickListener implements View.OnClickListener {
    final LiveFragment owner;

    SnapshotClickListener(LiveFragment liveFragment) {
        this.owner = liveFragment;
    }

    @Override
    public void onClick(View view) {
        if (CameraState.checkIdle(true)) {
            new Thread(new SnapshotTask(this)).start();
        } else {
            this.owner.showToast(this.owner.getString(R.string.msg_camera_busy));
        }
    }
}
