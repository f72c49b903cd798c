package com.zenlavik;

/**
 * Shows the live view again after the camera connection was reset
 * while the file list was open.
 */
class RefreshFileListTask implements Runnable {
    final ConnectCameraTask parent;

    RefreshFileListTask(ConnectCameraTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        // Posted through the activity handler by ConnectCameraTask when the file list was open.
        LiveFragment.showLiveFragment(false);
    }
}
