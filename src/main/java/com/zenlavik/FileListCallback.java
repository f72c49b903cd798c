/*
 * Handles the result of a file-list load by opening PreviewFragment on CameraSettings.lastFile or
 * by showing a generic error toast. A file under the local photo directory opens with the third
 * argument false. A file under the camera's root path opens with it true, which needs a live
 * connection and a known root path.
 */
package com.zenlavik;

import android.widget.Toast;

import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.camera2.CameraState;
import com.zenlavik.files.FileListener;
import com.zenlavik.widget.ToastUtil;
import com.luckychip.nv.camera.R;

import java.util.ArrayList;

class FileListCallback implements FileListener {
    final LiveFragment owner;

    FileListCallback(LiveFragment f) {
        this.owner = f;
    }

    @Override
    public void onFilesLoaded(boolean result, String type, ArrayList arrayList) {
        // A failed load shows the toast without looking at lastFile.
        if (!result) {
            ToastUtil.makeToast(this.owner.getContext(), this.owner.getString(R.string.msg_known_error), Toast.LENGTH_SHORT).show();
        } else if (CameraSettings.lastFile.path.contains(MyApplication.photoDir)) {
            PreviewFragment.show(this.owner.getActivity(), true, false, 0, CameraSettings.lastFile);
        } else if (!CameraState.checkConnection(false) || CameraSettings.cameraRootPath == null || !CameraSettings.lastFile.path.contains(CameraSettings.cameraRootPath)) {
            ToastUtil.makeToast(this.owner.getContext(), this.owner.getString(R.string.msg_known_error), Toast.LENGTH_SHORT).show();
        } else {
            PreviewFragment.show(this.owner.getActivity(), true, true, 0, CameraSettings.lastFile);
        }
    }

    /**
     * Removal events need no action here.
     */
    @Override
    public void onFilesRemoved(ArrayList arrayList) {
    }
}
