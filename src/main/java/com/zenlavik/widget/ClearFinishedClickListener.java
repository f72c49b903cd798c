/*
 * Removes from both shared collections every entry that is not active (retries other than 1 or 2),
 * then refreshes the list and the Clear button, and closes the dialog once the list is empty.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;
import android.view.View;

import com.zenlavik.files.FileInfo;

class ClearFinishedClickListener implements View.OnClickListener {
    final ShowDownloadDialogTask owner;

    ClearFinishedClickListener(ShowDownloadDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int i = 0;
        // The index advances only when an entry is kept, because a removal shifts later paths
        // down: for [a state 3, b state 2, c state 4], a goes while i stays 0, b is kept, c goes,
        // leaving [b].
        while (i < DownloadListDialog.downloadPaths.size()) {
            String path = (String) DownloadListDialog.downloadPaths.get(i);
            DownloadTask task = (DownloadTask) DownloadListDialog.downloadTasks.get(path);
            FileInfo entry = task.fileInfo;
            if (entry.retries != 2 && entry.retries != 1) {
                DownloadListDialog.downloadPaths.remove(path);
                DownloadListDialog.downloadTasks.remove(path);
            } else {
                i++;
            }
        }
        DownloadListDialog.instance.adapter.notifyDataSetChanged();
        DownloadListDialog.instance.getDialog().getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(DownloadListDialog.downloadPaths.size()>0);
        if (DownloadListDialog.downloadPaths.size() == 0)
            DownloadListDialog.resetDownloads();
    }
}
