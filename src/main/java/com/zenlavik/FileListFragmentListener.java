/*
 * Relays file-manager callbacks to the owning FileListFragment: both a removal and a load end in
 * refreshList, and a failed load first shows a short error toast.
 */
package com.zenlavik;

import android.widget.Toast;

import com.zenlavik.files.FileListener;
import com.zenlavik.widget.ToastUtil;
import com.luckychip.nv.camera.R;

import java.util.ArrayList;

class FileListFragmentListener implements FileListener {
    final FileListFragment owner;

    FileListFragmentListener(FileListFragment fileListFragment) {
        this.owner = fileListFragment;
    }

    @Override
    public void onFilesRemoved(ArrayList files) {
        this.owner.refreshList();
    }

    @Override
    public void onFilesLoaded(boolean success, String path, ArrayList files) {
        // The toast comes before the refresh, so the list is still redrawn after a failed load.
        if (!success) {
            ToastUtil.makeToast(this.owner.getActivity(), this.owner.getString(R.string.msg_known_error), Toast.LENGTH_SHORT).show();
        }
        this.owner.refreshList();
    }
}
