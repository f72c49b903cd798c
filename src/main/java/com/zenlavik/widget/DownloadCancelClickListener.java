/*
 * Cancels one download from its row and removes it from both the ordered path list and the task
 * map.
 */
package com.zenlavik.widget;

import android.view.View;

import com.zenlavik.camera2.CameraApi;

/**
 * Stops one download, drops its parts and takes it off the list.
 */
class DownloadCancelClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    final DownloadTask task;

    DownloadCancelClickListener(DownloadListAdapter adapter, DownloadTask task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // true also drops the downloaded parts, unlike the pause button's false.
        CameraApi.stopDownload(task.fileInfo.path, true);
        // The adapter counts downloadPaths and looks rows up in downloadTasks, so both entries go
        // before the redraw.
        DownloadListDialog.downloadPaths.remove(task.fileInfo.path);
        DownloadListDialog.downloadTasks.remove(task.fileInfo.path);
        adapter.notifyDataSetChanged();
        DownloadListDialog.refreshState();
    }
}
