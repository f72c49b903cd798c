/*
 * Starts a download of the bound item through the owning fragment's file manager on tap;
 * GridAdapter binds it to the paired sibling item rather than the row's own item.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.files.FileInfo;

class DownloadSmallClickListener implements View.OnClickListener {

    final GridAdapter adapter;

    final FileInfo item;

    DownloadSmallClickListener(GridAdapter a, FileInfo i) {

        this.adapter = a;
        this.item = i;
    }

    public void onClick(View v) {
        adapter.owner.fileManager.downloadFile(this.item);
    }
}
