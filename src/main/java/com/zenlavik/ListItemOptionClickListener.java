package com.zenlavik;

import android.view.View;

import com.zenlavik.files.FileInfo;

/**
 * Option-button click; like the other row listeners it only downloads the bound file.
 */
class ListItemOptionClickListener implements View.OnClickListener {

    final FileListAdapter2 parent;

    final FileInfo item;

    ListItemOptionClickListener(FileListAdapter2 a, FileInfo i) {

        parent = a;

        item = i;
    }

    public void onClick(View v) {
        parent.fragment.fileManager.showFile(item);
    }
}
