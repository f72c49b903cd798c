/*
 * Click handler for directory rows. Outside select mode it opens the item's path through
 * FileManager, passing the list's downloadMode; in select mode the click does nothing.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.files.FileInfo;

class FileItemClickListener implements View.OnClickListener {
    final FileRowAdapter adapter;
    final FileInfo item;

    FileItemClickListener(FileRowAdapter fileRowAdapter, FileInfo fileInfo) {
        this.adapter = fileRowAdapter;
        this.item = fileInfo;
    }

    public void onClick(View view) {
        if (!FileFragment.isSelectModeActive()) {
            this.adapter.fragment.fileManager.openPath(this.adapter.fragment.getActivity(), this.item.path, this.adapter.fragment.downloadMode, false);
        }
    }
}
