package com.zenlavik;

/**
 * Runs after a Wi-Fi change.
 * Shows the live view again if the camera's preview or file list is open.
 */
class CheckCameraReadyTask implements Runnable {
    final ReconnectOnWifiChangeTask parent;

    CheckCameraReadyTask(ReconnectOnWifiChangeTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        // Both branches show the live view. Other screens are left as they are.
        if (PreviewFragment.isPreviewShowing() && PreviewFragment.isLocalPreview()) {
            LiveFragment.showLiveFragment(false);
        } else if (FileFragment.isShowing() && FileFragment.isReadOnly()) {
            LiveFragment.showLiveFragment(false);
        }
    }
}
