/*
 * Singleton-style holder of the current listing, the history of opened paths and the registered
 * listeners. openPath and goBack start a LoadFilesTask or LoadParentTask thread that updates files
 * and history. Those tasks post a result runnable through handler. The loading flag refuses a
 * second load until that runnable or a synchronous branch clears it. deleteFiles shows a progress
 * dialog and runs DeleteTask the same way, while sharing and thumbnail downloads go through
 * intents and CameraApi.
 */
package com.zenlavik.files;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavik.MainActivity;
import com.zenlavik.camera2.CameraApi;
import com.zenlavik.core.LayoutScaler;
import com.zenlavik.widget.BaseDialog;
import com.zenlavik.widget.DownloadListDialog;
import com.zenlavik.widget.LoadingIndicator;
import com.luckychip.nv.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FileManager {
    private static FileManager instance;

    /**
     * Acts as a stack whose last entry is the current path. LoadFilesTask pushes, even on failure,
     * and LoadParentTask pops.
     */
    ArrayList<String> history;
    private ArrayList<FileListener> listeners;

    /**
     * The camera branches of the tasks assign a new list here, so a reference obtained earlier
     * from getFiles can stop tracking the current one.
     */
    ArrayList<FileInfo> files;
    /**
     * Handler() binds to the Looper of the thread that constructs the manager; every task posts
     * its progress and results through it.
     */
    Handler handler;
    /**
     * Set by openPath and goBack; cleared by LoadFilesResult, LoadParentResult or their
     * synchronous branches.
     */
    boolean loading;

    /**
     * Lazy creation under a class lock; the public constructor still allows separate instances.
     */
    public static FileManager getInstance() {
        synchronized (FileManager.class) {
            if (FileManager.instance == null) {
                FileManager.instance = new FileManager();
            }
        }
        return FileManager.instance;
    }

    public FileManager() {
        this.files = new ArrayList<FileInfo>();
        this.listeners = new ArrayList<FileListener>();
        this.history = new ArrayList<String>();
        this.loading = false;
        this.handler = new Handler();
    }

    public void addListener(FileListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(FileListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Type 0 sorts by path descending ("/a/2.mp4" before "/a/1.mp4") and type 1 ascending. Any
     * other value leaves the order unchanged.
     */
    void sortFiles(ArrayList<FileInfo> files, int sortType) {
        switch (sortType) {
            case 0:
                Collections.sort(files, new Comparator<FileInfo>() {
                    public int compare(FileInfo f1, FileInfo f2) {
                        return f2.path.compareTo(f1.path);
                    }
                });
                break;
            case 1:
                Collections.sort(files, new Comparator<FileInfo>() {
                    public int compare(FileInfo f1, FileInfo f2) {
                        return f1.path.compareTo(f2.path);
                    }
                });
                break;
        }
    }

    public ArrayList<FileInfo> getFiles() {
        return this.files;
    }

    public ArrayList<String> getHistory() {
        return this.history;
    }

    /**
     * Null when no path has been opened yet.
     */
    public String getCurrentPath() {
        return this.history.size() > 0 ? this.history.get(this.history.size() - 1) : null;
    }

    final void notifyLoaded(boolean success, String path,
                                   ArrayList<FileInfo> files) {
        for (FileListener listener : this.listeners)
            listener.onFilesLoaded(success, path, files);
    }

    void notifyRemoved(ArrayList<FileInfo> files) {
        for (FileListener listener : this.listeners)
            listener.onFilesRemoved(files);
    }

    /**
     * Re-sorts in place and reuses the removal callback to make listeners refresh. The "sortType"
     * preference that the load tasks read is not written here.
     */
    public void setSortType(int sortType) {
        this.sortFiles(this.files, sortType);
        this.notifyRemoved(this.files);
    }

    /**
     * Returns false only when a load is already running. With two or more history entries it loads
     * the previous one in the background. Otherwise it clears history and reports a failed load
     * with a null path at once.
     */
    public boolean goBack(Activity activity) {
        if (!this.loading) {
            this.loading = true;
            // Emptied first because the local branch of LoadParentTask appends to this list rather
            // than replacing it.
            this.files.clear();
            if (this.history.size() > 1) {
                LoadingIndicator.showDialog(activity, 0, null);
                Thread task = new Thread(new LoadParentTask(this));
                task.start();
            } else {
                this.history.clear();
                this.files.clear();
                this.notifyLoaded(false, null, this.files);
                this.loading = false;
            }
            return true;
        } else return false;
    }

    /**
     * camera selects the CameraApi listing over the local file system, and clearHistory resets
     * navigation first. A null path reports failure synchronously yet still returns true.
     */
    public boolean openPath(Activity activity, String path, boolean camera, boolean clearHistory) {
        if (!this.loading) {
            this.loading = true;
            // Cleared for the same reason as in goBack: the local branch of LoadFilesTask appends.
            this.files.clear();
            if (clearHistory)
                this.history.clear();
            if (path == null) {
                this.notifyLoaded(false, null, this.files);
                this.loading = false;
            } else {
                LoadingIndicator.showDialog(activity, 0, null);
                Thread task = new Thread(new LoadFilesTask(this, camera, path));
                task.start();
            }
            return true;
        } else return false;
    }

    /**
     * Uses MainActivity.instance rather than a caller-supplied activity.
     */
    public void downloadFile(FileInfo file) {
        DownloadListDialog.addDownload(MainActivity.instance, file, false, 2, true);
    }

    public void downloadFiles(ArrayList<FileInfo> files) {
        for (FileInfo file : files)
            this.downloadFile(file);
    }

    public void deleteFile(Activity activity, FileInfo file) {
        ArrayList<FileInfo> files = new ArrayList<FileInfo>();
        files.add(file);
        this.deleteFiles(activity, files);
    }

    /**
     * Shows a non-cancelable progress dialog, then deletes on a background thread. DeleteTask
     * posts a progress update per file, and DeleteFinish posts the final notification. Unlike the
     * loads, this path does not check or set loading.
     */
    public void deleteFiles(Activity activity, ArrayList<FileInfo> files) {
        LayoutScaler scaler = new LayoutScaler(activity, 768, 1280, 0);
        View view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_progress, null);
        scaler.scaleTree(view.findViewById(R.id.dialog_progress));
        TextView txt_first = (TextView) view
                .findViewById(R.id.dialog_progress_txt_first);
        TextView txt_second = (TextView) view
                .findViewById(R.id.dialog_progress_txt_second);
        ProgressBar pb = (ProgressBar) view
                .findViewById(R.id.dialog_progress_pb);
        new BaseDialog(activity).setView(view)
                .setCancelable(false).show();
        // The argument order differs from the field order: txt_first becomes the message line and
        // txt_second the file-name line.
        Thread task = new Thread(new DeleteTask(this, files, txt_first,
                activity, txt_second, pb));
        task.start();
    }

    public void shareFile(Activity activity, FileInfo file) {
        ArrayList<FileInfo> files = new ArrayList<FileInfo>();
        files.add(file);
        this.shareFiles(activity, files);
    }

    public void shareFiles(Activity activity, ArrayList<FileInfo> files) {
        Intent intent = null;
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (FileInfo file : files)
            uris.add(Uri.fromFile(new File(file.path)));
        // One file uses ACTION_SEND with a single stream, and several use ACTION_SEND_MULTIPLE
        // with the whole Uri list.
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            if (files.get(0).name.toLowerCase().contains("mp4"))
                intent.setType("video/mp4");
            else if (files.get(0).name.toLowerCase().contains("jpg"))
                intent.setType("image/jpeg");
            else intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            boolean hasMp4 = false, hasJpg = false;
            for (FileInfo file : files) {
                if (file.name.toLowerCase().contains("mp4"))
                    hasMp4 = true;
                if (file.name.toLowerCase().contains("jpg"))
                    hasJpg = true;
            }
            if (hasMp4 && !hasJpg)
                intent.setType("video/mp4");
            else if (!hasMp4 && hasJpg)
                intent.setType("image/jpeg");
            else intent.setType("*/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        activity.startActivity(Intent.createChooser(intent,
                activity.getString(R.string.msg_share_to)));
    }

    /**
     * Downloads to the thumbnail path plus ".tmp", tagging the job with "size|lastModified", for
     * example "1024|500".
     */
    public void cacheThumbInfo(FileInfo file) {
        CameraApi.startDownload(file.size + "|" + file.lastModified,
                new File(file.getThumbFile().getAbsolutePath() + ".tmp"),
                file.path, false, 3);
    }

    /**
     * A throwaway FileInfo with lastModified -1 names the target, so "/DCIM/a.mp4" downloads to
     * "DCIMamp4_-1.tmp" under thumbsDir.
     */
    public void requestThumb(String filePath) {
        FileInfo info = new FileInfo(filePath, 0, -1);
        CameraApi.startDownload("tempThumb",
                new File(info.getThumbFile().getAbsolutePath() + ".tmp"),
                info.path, false, 0);
    }
}
