/*
 * Chooses the battery icon from the camera's reported battery state and starts a background poller
 * once the icon can be shown. The icon is hidden when the controls are hidden or no level is
 * known. Otherwise one of five images is picked and the icon is shown. The BatteryPollTask thread
 * it starts repeatedly requests the level and calls the fragment's scheduleBatteryUpdate.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.camera2.CameraSettings;
import com.luckychip.nv.camera.R;

class BatteryIconUpdater implements Runnable {
    final LiveFragment owner;

    BatteryIconUpdater(LiveFragment f) {
        owner = f;
    }

    @Override
    public void run() {
        // Skips all work when the fragment is not attached.
        if (owner.isAdded()) {
            // Returning here also skips starting the poller, so no polling begins while the
            // controls are hidden or before any level has been stored.
            if (!owner.controlsShown || CameraSettings.batteryLevel == null) {
                owner.batteryIcon.setVisibility(View.GONE);
                return;
            }
            if (CameraSettings.batteryLevel.equals("full")) {
                owner.batteryIcon.setImageResource(R.drawable.battery_full);
            } else if (CameraSettings.batteryLevel.equals("medium")) {
                owner.batteryIcon.setImageResource(R.drawable.battery_60percent);
            } else if (CameraSettings.batteryLevel.equals("low")) {
                owner.batteryIcon.setImageResource(R.drawable.battery_20percent);
            } else if (CameraSettings.batteryLevel.equals("empty") || CameraSettings.batteryLevel.equals("exhausted")) {
                owner.batteryIcon.setImageResource(R.drawable.battery_empty);
            } else if (CameraSettings.batteryLevel.equals("charge")) {
                owner.batteryIcon.setImageResource(R.drawable.battery_charging);
            }
            // A state string outside the listed values keeps the previous image but still makes
            // the icon visible.
            owner.batteryIcon.setVisibility(View.VISIBLE);
            // A null batteryPollThread means no poller runs. BatteryPollTask clears it on exit,
            // so a later run can start a new one.
            if (owner.batteryPollThread == null) {
                owner.batteryPollThread = new Thread(new BatteryPollTask(BatteryIconUpdater.this));
                owner.batteryPollThread.start();
            }
        }
    }
}
