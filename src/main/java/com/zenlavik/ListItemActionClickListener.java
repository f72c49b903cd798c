/*
 * Starts a download of the bound item through the row adapter's fragment file manager when the
 * attached view is tapped.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.files.FileInfo;

class ListItemActionClickListener implements View.OnClickListener {

    final FileRowAdapter parent;

    final FileInfo item;

    ListItemActionClickListener(FileRowAdapter a, FileInfo i) {

        parent = a;

        item = i;
    }

    public void onClick(View v) {
        parent.fragment.fileManager.downloadFile(item);
    }
}
