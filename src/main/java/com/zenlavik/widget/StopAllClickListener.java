/*
 * Stops all camera downloads, then sets every entry whose retries value is neither 3 nor 5 to 4,
 * including entries in state 6. No entry stays active, so after the list redraws, refreshState
 * drops the count to 0.
 */
package com.zenlavik.widget;

import android.view.View;

import com.zenlavik.camera2.CameraApi;

import java.util.Collection;

class StopAllClickListener implements View.OnClickListener {
    final ShowDownloadDialogTask owner;

    StopAllClickListener(ShowDownloadDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        CameraApi.stopDownload(null, false);
        for (DownloadTask task : (Collection<DownloadTask>) DownloadListDialog.downloadTasks.values()) {
            if (task.fileInfo.retries != 3 && task.fileInfo.retries != 5) {
                task.fileInfo.retries = 4;
            }
        }
        DownloadListDialog.instance.adapter.notifyDataSetChanged();
        DownloadListDialog.refreshState();
    }
}
