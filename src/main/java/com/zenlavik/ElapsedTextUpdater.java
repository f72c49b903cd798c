/*
 * UI-thread step after ElapsedSyncTask: writes elapsedSeconds, formatted by formatDuration, into
 * the recording time text if the fragment is still attached.
 */
package com.zenlavik;

class ElapsedTextUpdater implements Runnable {
    final ElapsedSyncTask host;

    ElapsedTextUpdater(ElapsedSyncTask syncTask) {
        this.host = syncTask;
    }

    @Override
    public void run() {
        if (this.host.host.owner.isAdded()) {
            this.host.host.owner.recordingTimeText.setText(this.host.host.owner.formatDuration(this.host.host.owner.elapsedSeconds));
        }
    }
}
