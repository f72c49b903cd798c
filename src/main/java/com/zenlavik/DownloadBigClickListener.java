/*
 * Starts a download of the bound item through the owning fragment's file manager when the view it
 * is attached to, the large download icon in GridAdapter, is tapped.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.files.FileInfo;

class DownloadBigClickListener implements View.OnClickListener {

    final GridAdapter adapter;

    final FileInfo item;

    DownloadBigClickListener(GridAdapter a, FileInfo i) {

        adapter = a;

        item = i;
    }

    public void onClick(View v) {

        adapter.owner.fileManager.downloadFile(item);
    }
}
