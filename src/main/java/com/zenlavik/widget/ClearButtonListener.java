/*
 * Listener given to the neutral button at construction; its click does nothing, since
 * ShowDownloadDialogTask later puts ClearFinishedClickListener on that button.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

class ClearButtonListener implements DialogInterface.OnClickListener {
    final DownloadListDialog owner;

    ClearButtonListener(DownloadListDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int id) {
    }
}
