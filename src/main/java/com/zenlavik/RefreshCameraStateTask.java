package com.zenlavik;

/**
 * Shows the live view again after the camera connection was reset.
 */
class RefreshCameraStateTask implements Runnable {
    final ConnectCameraTask parent;

    RefreshCameraStateTask(ConnectCameraTask task) {
        this.parent = task;
    }

    @Override
    public void run() {
        // Posted through the activity handler by ConnectCameraTask.
        LiveFragment.showLiveFragment(false);
    }
}
