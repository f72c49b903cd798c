/*
 * Rebuilds the preview's list from fileStore whenever files are removed or a load completes. A
 * failed load first shows a short error toast, and the reload runs either way.
 */
package com.zenlavik;

import android.widget.Toast;

import com.zenlavik.files.FileListener;
import com.zenlavik.widget.ToastUtil;
import com.luckychip.nv.camera.R;

import java.util.ArrayList;

class PreviewFileListCallback implements FileListener {
    final PreviewFragment preview;

    PreviewFileListCallback(PreviewFragment previewFragment) {
        this.preview = previewFragment;
    }

    @Override
    public void onFilesRemoved(ArrayList arrayList) {
        this.preview.reloadFiles();
    }

    @Override
    public void onFilesLoaded(boolean success, String mode, ArrayList files) {
        if (!success) {
            ToastUtil.makeToast(this.preview.getActivity(), this.preview.getString(R.string.msg_known_error), Toast.LENGTH_SHORT).show();
        }
        this.preview.reloadFiles();
    }
}
