/*
 * Listener for the positive Hide button; its click adds no work of its own beyond the dialog's
 * default button handling.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class HideButtonListener implements DialogInterface.OnClickListener {
    final DownloadListDialog owner;

    HideButtonListener(DownloadListDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int id) {
    }
}
