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
            this.host.owner.scheduleSpaceUpdate();
            try {
                // An interrupt during sleep clears the interrupted flag and is swallowed. The loop
                // then continues until the fragment detaches.
                Thread.sleep(60000);
            } catch (Exception e) {
            }
        }
        this.host.owner.searchThread = null;
    }
}
