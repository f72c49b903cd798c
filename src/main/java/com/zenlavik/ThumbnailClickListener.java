/*
 * Opens the folder of the last captured file in the file manager when the thumbnail is tapped. The
 * readiness check depends on the camera family: Novatek cameras must be ready to capture, others
 * must be idle, and Ambarella cameras must also have no download running.
 */
package com.zenlavik;

import android.view.View;

import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.camera2.CameraState;

class ThumbnailClickListener implements View.OnClickListener {
    final LiveFragment owner;

    ThumbnailClickListener(LiveFragment liveFragment) {
        this.owner = liveFragment;
    }

    @Override
    public void onClick(View view) {
        if (CameraState.isNovatek() ? CameraState.isReadyToCapture(true) : CameraState.checkIdle(true)) {
            if (!CameraState.isAmbarella() || CameraState.checkDownloadIdle(true)) {
                // A null lastFile, as before any capture, does nothing.
                if (CameraSettings.lastFile != null) {
                    // Keeps the trailing slash: "/a/b/c.jpg" gives "/a/b/".
                    String folder = CameraSettings.lastFile.path.substring(0, CameraSettings.lastFile.path.lastIndexOf("/") + 1);
                    // Local snapshots open with false as the third argument. Card paths open with
                    // true, and only when connected and cameraRootPath is set. Any other path does
                    // nothing.
                    if (CameraSettings.lastFile.path.contains(MyApplication.photoDir)) {
                        this.owner.fileManager.openPath(this.owner.getActivity(), folder, false, true);
                    } else if (CameraState.checkConnection(false) && CameraSettings.cameraRootPath != null && CameraSettings.lastFile.path.contains(CameraSettings.cameraRootPath)) {
                        this.owner.fileManager.openPath(this.owner.getActivity(), folder, true, true);
                    }
                }
            }
        }
    }
}
