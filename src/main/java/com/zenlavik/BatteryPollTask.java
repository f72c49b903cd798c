package com.zenlavik;

import com.zenlavik.camera2.CameraApi;

class BatteryPollTask implements Runnable {
    final BatteryIconUpdater host;

    BatteryPollTask(BatteryIconUpdater updater) {
        this.host = updater;
    }

    @Override
    public void run() {
        // Poll the battery level once a minute while the fragment is attached
        while (!Thread.interrupted() && this.host.owner.isAdded()) {
            CameraApi.requestProperty("battery_level");
            this.host.owner.scheduleBatteryUpdate();
            try {
                // An interrupt during sleep is kept, so the loop ends.
                Thread.sleep(60000);
            } catch (Exception e) {
                Thread.currentThread().interrupt();
            }
        }
        this.host.owner.batteryPollThread = null;
    }
}
