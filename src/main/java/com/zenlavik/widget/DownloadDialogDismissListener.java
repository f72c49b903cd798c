/*
 * Clears dialogShowing when the download dialog closes, so the next AddDownloadTask opens a new
 * one and row updates stop.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class DownloadDialogDismissListener implements DialogInterface.OnDismissListener {
    final ShowDownloadDialogTask owner;

    DownloadDialogDismissListener(ShowDownloadDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DownloadListDialog.dialogShowing = false;
    }
}
