/*
 * Applies one progress report to the download entry with the matching path and, while the download
 * dialog is showing, redraws that entry's visible row. The params map carries srcPath, status,
 * sizeAll and sizeNow, and status sets the retries code: downloading 2, downloaded 3, stop 4,
 * not_exists 6, anything else 5. fill turns a FileInfo's sortKey, size and retries into the row's
 * text, bar and buttons.
 */
package com.zenlavik.widget;

import android.view.View;

import com.luckychip.nv.camera.R;

import java.util.Collection;
import java.util.HashMap;

final class ProgressUpdateTask implements Runnable {
    final HashMap params;

    ProgressUpdateTask(HashMap params) {
        this.params = params;
    }

    @Override
    public void run() {
        String path = (String) params.get("srcPath");
        String status = (String) params.get("status");
        // Both sizes are unboxed from Long, so the map must hold Long values under these keys.
        long sizeAll = (Long) params.get("sizeAll");
        long sizeNow = (Long) params.get("sizeNow");
        for (DownloadTask task : (Collection<DownloadTask>) DownloadListDialog.downloadTasks.values()) {
            if (!task.fileInfo.path.equals(path))
                continue;
            // A total of 0 keeps the size already known, so a report without a total does not
            // blank the percentage.
            if (sizeAll != 0)
                task.fileInfo.size = sizeAll;
            task.fileInfo.sortKey = sizeNow;
            if (status.equals("downloading")) {
                task.fileInfo.retries = 2;
            } else if (status.equals("downloaded")) {
                task.fileInfo.retries = 3;
                // Only these three outcomes recount the active entries; moving from 1 to 2 leaves
                // the count unchanged.
                DownloadListDialog.refreshState();
            } else if (status.equals("stop")) {
                task.fileInfo.retries = 4;
                DownloadListDialog.refreshState();
            } else if (status.equals("not_exists")) {
                task.fileInfo.retries = 6;
                DownloadListDialog.refreshState();
            } else {
                task.fileInfo.retries = 5;
            }
            break;
        }
        DownloadListDialog instance = DownloadListDialog.instance;
        if (instance == null || !DownloadListDialog.dialogShowing)
            return;
        // Only rows currently attached to the ListView are checked; a row scrolled out of view is
        // filled by the adapter when it is bound again.
        for (int i = 0; i < instance.listView.getChildCount(); i++) {
            DownloadItemHolder holder = (DownloadItemHolder) instance.listView.getChildAt(i).getTag();
            if (holder == null || !holder.fileInfo.path.equals(path))
                continue;
            fill(holder, instance);
            break;
        }
    }

    /**
     * Shows a row's progress, status and buttons; the list adapter fills new rows the same way.
     */
    static void fill(DownloadItemHolder holder, DownloadListDialog instance) {
        // Progress is the bytes done times 100 over the total, truncated: 512000 of 1024000 gives
        // 50%. An unknown or zero total shows ??? with a full bar, which also avoids dividing by
        // zero.
        if (holder.fileInfo.size > 0) {
            int progress = (int) (holder.fileInfo.sortKey*100 / holder.fileInfo.size);
            holder.sizeText.setText(instance.formatSize(holder.fileInfo.sortKey)+"/"+instance.formatSize(holder.fileInfo.size)+" ("+progress+"%)");
            holder.progressBar.setProgress(progress);
        } else {
            holder.sizeText.setText(instance.formatSize(holder.fileInfo.sortKey)+"/ ???");
            holder.progressBar.setProgress(100);
        }
        if (holder.fileInfo.retries == 2) {
            holder.statusText.setText(instance.activity.getString(R.string.item_file_downloading));
            holder.actionButton.setImageResource(android.R.drawable.ic_media_pause);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.VISIBLE);
        } else if (holder.fileInfo.retries == 3) {
            holder.statusText.setText(instance.activity.getString(R.string.item_file_downloaded));
            holder.actionButton.setVisibility(View.INVISIBLE);
            holder.cancelButton.setVisibility(View.INVISIBLE);
        } else if (holder.fileInfo.retries == 4) {
            holder.statusText.setText(instance.activity.getString(R.string.item_file_download_stop));
            holder.actionButton.setImageResource(android.R.drawable.ic_menu_rotate);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.VISIBLE);
        } else if (holder.fileInfo.retries == 6) {
            holder.statusText.setText(instance.activity.getString(R.string.item_file_not_exist));
            holder.actionButton.setVisibility(View.INVISIBLE);
            holder.cancelButton.setVisibility(View.VISIBLE);
        } else {
            holder.statusText.setText(instance.activity.getString(R.string.item_file_unknown));
            holder.actionButton.setVisibility(View.INVISIBLE);
            holder.cancelButton.setVisibility(View.VISIBLE);
        }
    }
}
