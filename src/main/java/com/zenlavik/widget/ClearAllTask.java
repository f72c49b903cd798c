/*
 * Stops downloads through CameraApi with a null target, empties both shared download collections,
 * then refreshes the count and the dialog buttons.
 */
package com.zenlavik.widget;

import com.zenlavik.camera2.CameraApi;

final class ClearAllTask implements Runnable {
    @Override
    public void run() {
        CameraApi.stopDownload(null, false);
        DownloadListDialog.downloadPaths.clear();
        DownloadListDialog.downloadTasks.clear();
        DownloadListDialog.refreshState();
    }
}
