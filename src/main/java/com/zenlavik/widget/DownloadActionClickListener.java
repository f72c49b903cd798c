/*
 * Toggles one row between downloading and stopped by the state code in fileInfo.retries, then
 * redraws the list and the dialog's state.
 */
package com.zenlavik.widget;

import android.view.View;

import com.zenlavik.camera2.CameraApi;

/**
 * Pauses a running download of the list, or queues a stopped one again.
 */
class DownloadActionClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    final DownloadTask task;

    DownloadActionClickListener(DownloadListAdapter adapter, DownloadTask task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        // State 2 means downloading: stop the transfer with false, unlike the cancel button's
        // true, and mark it 4.
        if (task.fileInfo.retries == 2) {
            CameraApi.stopDownload(task.fileInfo.path, false);
            task.fileInfo.retries = 4;
        } else if (task.fileInfo.retries == 4) {
            // State 4 means stopped: mark it queued and start again with the task's own options;
            // other states do nothing.
            task.fileInfo.retries = 1;
            CameraApi.startDownloadWithOption(task.key, task.tempFile, task.fileInfo.path, task.front, task.priority, task.resumable);
        }
        adapter.notifyDataSetChanged();
        DownloadListDialog.refreshState();
    }
}
