package com.zenlavik.files;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavik.camera2.CameraApi;
import com.zenlavik.camera2.CameraSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Deletes files one at a time on a worker thread; UI updates go through the manager's handler.
 */
class DeleteTask implements Runnable {
    final Activity activity;
    final FileManager manager;
    final ArrayList<FileInfo> files;
    final TextView nameView;
    final TextView messageView;
    final ProgressBar progressBar;
    DeleteTask(FileManager manager, ArrayList<FileInfo> files,
                        TextView messageView, Activity activity,
                        TextView nameView, ProgressBar progressBar) {
        this.manager = manager;
        this.files = files;
        this.messageView = messageView;
        this.activity = activity;
        this.nameView = nameView;
        this.progressBar = progressBar;
    }
    @Override
    public void run() {
        for (int i = 0; i < this.files.size(); ++i) {
            FileInfo info = this.files.get(i);

            manager.handler.post(new DeleteProgressUpdate(this, i, info));

            // Files under the camera root are deleted on the camera; only error 0 or -12 removes
            // the thumbnail, record and list entry, otherwise the entry stays.
            if (CameraSettings.cameraRootPath != null
                    && info.path.startsWith(CameraSettings.cameraRootPath)) {
                Map<String, Object> response = CameraApi.deleteFile(info.path);
                Object error = response.get("error");
                if (error.equals(0) || error.equals(-12)) {
                    File thumbFile = info.getThumbFile();
                    boolean thumbDeleted = thumbFile.delete();
                    // Blocks until the file system no longer reports the thumbnail it deleted; one
                    // it could not delete is left behind.
                    while (thumbDeleted && thumbFile.exists())
                        try {
                            Thread.sleep(100);
                        } catch (Exception ex) {
                        }
                    info.removeFromPrefs();
                    FileInfo.removeMatching(manager.files, info);
                }
            } else {
                // Local files: removes the copy, then the thumbnail, waiting for each to disappear
                // before dropping the record. A copy that can't be deleted keeps its record and
                // list entry, and a thumbnail that can't be deleted is left behind.
                File file = info.getFile();
                if (!file.delete() && file.exists())
                    continue;
                while (file.exists())
                    try {
                        Thread.sleep(100);
                    } catch (Exception ex) {
                    }
                File thumbFile = info.getThumbFile();
                boolean thumbDeleted = thumbFile.delete();
                while (thumbDeleted && thumbFile.exists())
                    try {
                        Thread.sleep(100);
                    } catch (Exception ex) {
                    }
                info.removeFromPrefs();
                FileInfo.removeMatching(manager.files, info);
            }
        }

        // Posted once after every file has been tried, whatever the outcomes.
        manager.handler.post(new DeleteFinish(this));
    }
}
