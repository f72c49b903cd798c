package com.zenlavik;

class ElapsedTextUpdater implements Runnable {
    final ElapsedSyncTask host;

    ElapsedTextUpdater(ElapsedSyncTask syncTask) {
        this.host = syncTask;
    }

    @Override
    public void run() {
        // Checks attachment because the fragment may have detached while the sync ran.
        if (this.host.host.owner.isAttached()) {
            this.host.host.owner.recordingTimeText.setText(LiveFragment.formatDuration(this.host.host.owner, this.host.host.owner.elapsedSeconds));
        }
    }
}
