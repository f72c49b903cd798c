/*
 * Sets the camera clock to the phone's current time from a worker thread, after stopping live
 * streaming. On error 0 it records clockAutoSet as true, refreshes the live state and side menu,
 * and reports success. On failure it refreshes only the live state and reports failure.
 */
package com.zenlavik.widget;

import com.zenlavik.MyApplication;
import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.zenlavik.camera2.CameraApi;
import com.luckychip.nv.camera.R;

import java.text.SimpleDateFormat;
import java.util.Date;

class SyncClockTask implements Runnable {
    final ClockModeConfirmListener parent;

    SyncClockTask(ClockModeConfirmListener p) {
        this.parent = p;
    }

    public void run() {
        LiveFragment.stopLiveStreaming();
        // Zero-padded 24-hour local time as yyyy-MM-dd HH:mm:ss, kept in clockTime.
        this.parent.owner.clockTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (CameraApi.setSetting("camera_clock", this.parent.owner.clockTime).get("error").equals(0)) {
            // commit writes the flag synchronously. ManualClockTask stores false under the same
            // key.
            MyApplication.getPreferences().edit().putBoolean("clockAutoSet", true).commit();
            LiveFragment.refreshLiveState();
            SideMenuFragment.refreshMenu(true);
            this.parent.owner.postMessage(this.parent.owner.context.getString(R.string.msg_setting_success));
            return;
        }
        LiveFragment.refreshLiveState();
        this.parent.owner.postMessage(this.parent.owner.context.getString(R.string.msg_setting_fail));
    }
}
