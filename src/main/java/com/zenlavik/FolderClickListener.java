/*
 * Opens the bound folder's path through the owning fragment's file manager on tap, passing the
 * fragment's download mode and false, and does nothing while select mode is active.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.files.FileInfo;

class FolderClickListener implements View.OnClickListener {

    final GridAdapter adapter;

    final FileInfo item;

    FolderClickListener(GridAdapter a, FileInfo i) {

        adapter = a;

        item = i;
    }

    public void onClick(View v) {

        if (!FileFragment.isSelectModeActive()) {

            adapter.owner.fileManager.openPath(adapter.owner.getActivity(), item.path, adapter.owner.downloadMode, false);
        }
    }
}
