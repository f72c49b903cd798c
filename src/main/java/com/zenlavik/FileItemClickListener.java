package com.zenlavik;

import android.view.View;

import com.zenlavik.files.FileInfo;

class FileItemClickListener implements View.OnClickListener {
    final FileListAdapter2 adapter;
    final FileInfo item;

    FileItemClickListener(FileListAdapter2 fileListAdapter2, FileInfo fileInfo) {
        this.adapter = fileListAdapter2;
        this.item = fileInfo;
    }

    /**
     * Folder taps open the path only outside select mode. In select mode they do nothing.
     */
    public void onClick(View view) {
        if (!FileFragment.isSelectModeActive()) {
            this.adapter.fragment.fileManager.openPath(this.adapter.fragment.getActivity(), this.item.path, this.adapter.fragment.downloadMode, false);
        }
    }
}
