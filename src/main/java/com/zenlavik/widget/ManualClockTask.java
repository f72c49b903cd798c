/*
 * Sends the manually entered date and time to the camera. The fields were collected on the owner
 * by DateSetListener and TimeSetListener. On error 0 it marks the clock as not auto-set, refreshes
 * the live state and side menu, and reports success. On failure it refreshes only the live state.
 */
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
        // Parts are joined without padding, so month 3, day 5, hour 9 and minute 7 appear as "-3-5
        // 9:7:00" after the year. SyncClockTask sends zero-padded text instead.
        this.parent.parent.parent.owner.clockTime = this.parent.parent.parent.owner.clockYear + "-" + this.parent.parent.parent.owner.clockMonth + "-" + this.parent.parent.parent.owner.clockDay + " " + this.parent.parent.parent.owner.clockHour + ":" + this.parent.parent.parent.owner.clockMinute + ":00";
        if (CameraApi.setSetting("camera_clock", this.parent.parent.parent.owner.clockTime).get("error").equals(0)) {
            // Stores false under clockAutoSet, where SyncClockTask stores true. commit writes
            // synchronously, which happens here on the worker thread.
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
