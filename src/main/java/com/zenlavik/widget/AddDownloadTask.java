/*
 * Adds one file to the shared download list on the handler thread, first opening the list dialog
 * if it is not up and refusing a path that is already listed. A file whose cache copy exists or is
 * valid is recorded as finished without a camera download; otherwise a download is started through
 * CameraApi. The new DownloadTask goes into both downloadPaths and downloadTasks under the file
 * path, and refreshState then recounts the active entries.
 */
package com.zenlavik.widget;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zenlavik.camera2.CameraApi;
import com.zenlavik.files.FileInfo;
import com.luckychip.nv.camera.R;

import java.io.File;

final class AddDownloadTask implements Runnable {
    final Activity activity;
    final FileInfo source;
    final boolean front;
    final int priority;
    final boolean resumable;

    AddDownloadTask(Activity activity, FileInfo fileInfo, boolean front, int priority, boolean resumable) {
        this.activity = activity;
        this.source = fileInfo;
        this.front = front;
        this.priority = priority;
        this.resumable = resumable;
    }

    @Override
    public void run() {
        // showDialog only posts a ShowDownloadDialogTask, so the dialog appears after this task
        // ends; setting the flag now stops a second add from posting another one.
        if (!DownloadListDialog.dialogShowing) {
            DownloadListDialog.showDialog(activity);
            DownloadListDialog.dialogShowing = true;
        }
        // Keeping paths unique lets later lookups and removals by path hit exactly one entry.
        if (DownloadListDialog.downloadPaths.contains(source.path)) {
            ToastUtil.makeToast(activity, activity.getString(R.string.msg_file_in_download_list), Toast.LENGTH_SHORT).show();
            return;
        }
        DownloadTask task = new DownloadTask(
                source.size + "|" + source.lastModified,
                new File(source.getCacheFile().getAbsolutePath()+".tmp"),
                source, front, priority, resumable);

        File cacheFile = task.fileInfo.getCacheFile();
        // An existing cache file is moved to the destination and marked as state 3, or 5 when it
        // can't be moved.
        if (cacheFile.exists()) {
            // The length is read before the rename below, because afterwards the cache path no
            // longer holds the file; sortKey is the byte count done, which the progress row shows.
            task.fileInfo.sortKey = cacheFile.length();
            task.fileInfo.retries = 3;
            File desFile = task.fileInfo.getFile();
            File parent = new File(desFile.getAbsolutePath().substring(0, desFile.getAbsolutePath().lastIndexOf("/")));
            if (!parent.exists())parent.mkdirs();
            if (!cacheFile.renameTo(desFile))
                task.fileInfo.retries = 5;
            FileInfo newInfo = new FileInfo(desFile);
            newInfo.lastModified = source.lastModified;
            newInfo.loadMetadata(false);
            activity.sendBroadcast(new Intent("BROADCAST_FLASH_FILE_INFO").putExtra("srcPath", source.path));
        } else if (task.fileInfo.isCacheValid()) {
            task.fileInfo.sortKey = task.fileInfo.getFile().length();
            task.fileInfo.retries = 3;
        } else {
            // Retries value 1 marks a started download; refreshState counts it as active, along
            // with 2.
            task.fileInfo.retries = 1;
            CameraApi.startDownloadWithOption(task.key, task.tempFile, task.fileInfo.path, task.front, task.priority, task.resumable);
        }
        DownloadListDialog.downloadPaths.add(task.fileInfo.path);
        DownloadListDialog.downloadTasks.put(task.fileInfo.path, task);
        DownloadListDialog.refreshState();
    }
}
