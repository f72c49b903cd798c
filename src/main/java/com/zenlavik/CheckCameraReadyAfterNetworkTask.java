package com.zenlavik;

/**
 * Runs after a network event.
 * If the camera's preview or file list is open,
 * shows the live view again.
 */
class CheckCameraReadyAfterNetworkTask implements Runnable {
    final ReconnectOnNetworkChangeTask parent;

    CheckCameraReadyAfterNetworkTask(ReconnectOnNetworkChangeTask task) {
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
