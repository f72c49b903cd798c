package com.zenlavik.widget;

import com.zenlavik.MyApplication;
import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.camera2.CameraApi;
import com.luckychip.nv.camera.R;

class ManualClockTask implements Runnable {
    final ManualClockConfirmListener parent;

    ManualClockTask(ManualClockConfirmListener p) {
        this.parent = p;
    }

    public void run() {
        LiveFragment.stopLiveStreaming();
        // Fields are not zero-padded: month 3, day 9, hour 8, minute 5 give "<year>-3-9 8:5:00".
        // Seconds are always 00.
        this.parent.parent.parent.owner.selectedValue = this.parent.parent.parent.owner.streamWidth + "-" + this.parent.parent.parent.owner.streamHeight + "-" + this.parent.parent.parent.owner.cameraMode + " " + this.parent.parent.parent.owner.lastIndex + ":" + this.parent.parent.parent.owner.lastCount + ":00";
        if (CameraApi.setSetting("camera_clock", this.parent.parent.parent.owner.selectedValue).get("error").equals(Integer.valueOf(0))) {
            // A manual time clears clockAutoSet, but only once the camera accepted it.
            MyApplication.getPreferences().edit().putBoolean("clockAutoSet", false).commit();
            LiveFragment.refreshLiveState();
            SideMenuFragment.refreshMenu(true);
            this.parent.parent.parent.owner.postMessage(this.parent.parent.parent.owner.context.getString(R.string.msg_setting_success));
            return;
        }
        LiveFragment.refreshLiveState();
        this.parent.parent.parent.owner.postMessage(this.parent.parent.parent.owner.context.getString(R.string.msg_setting_fail));
    }
}
