/*
 * Builds and shows a new DownloadListDialog on the handler thread, stores it as the shared
 * instance and marks it as shown.
 */
package com.zenlavik.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;

final class ShowDownloadDialogTask implements Runnable {
    final Activity activity;

    ShowDownloadDialogTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DownloadListDialog.instance = new DownloadListDialog(activity);
        DownloadListDialog.instance.show();
        DownloadListDialog.dialogShowing = true;
        // The dismiss listener clears dialogShowing, so refreshState and ProgressUpdateTask stop
        // updating a closed dialog.
        DownloadListDialog.instance.getDialog().setOnDismissListener(new DownloadDialogDismissListener(this));
        // The buttons exist only after show(). Putting View click listeners on them replaces the
        // dialog's default button handling, so Stop all and Clear act without closing the dialog.
        Button stopAllButton = DownloadListDialog.instance.getDialog().getButton(DialogInterface.BUTTON_NEGATIVE);
        stopAllButton.setOnClickListener(new StopAllClickListener(this));
        Button clearFinishedButton = DownloadListDialog.instance.getDialog().getButton(DialogInterface.BUTTON_NEUTRAL);
        clearFinishedButton.setOnClickListener(new ClearFinishedClickListener(this));
        // The initial enabled states match refreshState: Clear needs any entry, and Stop all needs
        // an active one.
        clearFinishedButton.setEnabled(DownloadListDialog.downloadPaths.size()>0);
        stopAllButton.setEnabled(DownloadListDialog.activeCount>0);
    }
}
