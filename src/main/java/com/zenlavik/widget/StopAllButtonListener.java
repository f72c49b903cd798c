/*
 * Listener given to the negative button at construction; its click does nothing, since
 * ShowDownloadDialogTask later puts StopAllClickListener on that button.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class StopAllButtonListener implements DialogInterface.OnClickListener {
    final DownloadListDialog owner;

    StopAllButtonListener(DownloadListDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int id) {
    }
}
