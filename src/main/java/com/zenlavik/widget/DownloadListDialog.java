/*
 * Keeps the shared download state in static fields and shows it in a list dialog. The public entry
 * points post AddDownloadTask, ProgressUpdateTask, ShowDownloadDialogTask or ClearAllTask to one
 * Handler, so every change to the path list, the task map and the active count runs in order on
 * the thread that called init. After each change, refreshState recounts the active entries and
 * updates the side menu and the dialog's title and buttons. init must run before any entry point,
 * because the handler and both collections start out null.
 */
package com.zenlavik.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlavik.SideMenuFragment;
import com.zenlavik.core.LayoutScaler;
import com.zenlavik.files.FileInfo;
import com.luckychip.nv.camera.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class DownloadListDialog extends BaseDialog {
    /**
     * Dialog last built by ShowDownloadDialogTask; it can outlive its window, so readers also
     * check dialogShowing.
     */
    static DownloadListDialog instance;
    Activity activity;
    ListView listView;
    BaseAdapter adapter = new DownloadListAdapter(this);
    LayoutScaler scaler;
    /**
     * Paths in the order they were added, one per entry; downloadTasks maps each of these paths to
     * its DownloadTask.
     */
    static ArrayList downloadPaths;
    static HashMap downloadTasks;
    /**
     * Number of tasks whose retries value is 1 or 2, as recounted by refreshState.
     */
    static int activeCount;
    private static Handler handler;
    static boolean dialogShowing = false;

    String formatSize(long fileSize) {
        // Megabytes are truncated to one decimal: 1600000 / 104857.6 is 15.26, kept as 15, giving
        // 1.5 MB. Exactly 1048576 bytes falls through to 1024 KB, 512 bytes gives 0.500 KB and a
        // negative size gives unknown.
        if (fileSize > 1048576) {
            double mbSize = (long) ((double) fileSize / 104857.6) / 10.0;
            return mbSize + " MB";
        } else if (fileSize > 1024) {
            int kbSize = (int) (fileSize / 1024);
            return kbSize + " KB";
        } else if (fileSize > 0) {
            return String.format("%.3f KB", fileSize / 1024f);
        } else if (fileSize == 0) {
            return "0 KB";
        } else {
            return "unknown";
        }
    }

    public DownloadListDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        scaler = new LayoutScaler(activity, 768, 1280, 0);
        listView = new ListView(activity);
        listView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        listView.setCacheColorHint(activity.getResources().getColor(R.color.transparent));

        listView.setAdapter(adapter);
        // The title count is fixed at construction; refreshState rewrites it while the dialog is
        // showing.
        setTitle(activity.getString(R.string.title_download_list)+" ("+activeCount+")");
        setView(listView);
        setPositiveButton(activity.getString(R.string.btn_hide),
                new HideButtonListener(this));
        setNeutralButton(activity.getString(R.string.btn_clear),
                new ClearButtonListener(this));
        setNegativeButton(activity.getString(R.string.btn_stop_all),
                new StopAllButtonListener(this));
    }


    public static void showDialog(Activity activity) {
        handler.post(new ShowDownloadDialogTask(activity));
    }


    public static void addDownload(Activity activity, FileInfo src,
            boolean front, int priority, boolean resumable) {
        handler.post(new AddDownloadTask(activity, src, front, priority, resumable));
    }

    public static void updateProgress(HashMap params) {
        handler.post(new ProgressUpdateTask(params));
    }

    static void refreshState() {
        int oldCount = activeCount;
        activeCount = 0;
        for (DownloadTask task : (Collection<DownloadTask>) downloadTasks.values()) {
            if (task.fileInfo.retries == 2 || task.fileInfo.retries == 1) {
                activeCount++;
            }
        }
        // The side menu is redrawn only when the active count actually changes.
        if (oldCount != activeCount)
            SideMenuFragment.refreshMenu(false);
        if (instance != null && dialogShowing) {
            Button button = instance.getDialog().getButton(DialogInterface.BUTTON_NEUTRAL);
            // The buttons can be null before the dialog is shown, hence the checks.
            if (button != null) {
                button.setEnabled(downloadPaths.size()>0);
            }
            button = instance.getDialog().getButton(DialogInterface.BUTTON_NEGATIVE);
            if (button != null) {
                button.setEnabled(activeCount>0);
            }
            instance.getDialog().setTitle(instance.activity.getString(R.string.title_download_list)+" ("+activeCount+")");
        }
    }

    public static void init() {
        downloadPaths = new ArrayList();
        downloadTasks = new HashMap();
        activeCount = 0;

        // The Handler binds to the calling thread's Looper, so init must run on a thread that has
        // one.
        handler = new Handler();
    }

    public static void resetDownloads() {
        BaseDialog.dismissCurrent();
    }


    public static void clearAll() {
        handler.post(new ClearAllTask());
    }

    public static int getActiveCount() {
        return activeCount;
    }


}
