/*
 * Handles the resolution dialog's click by refusing a 720 option on a Novatek camera whose video
 * resolution contains 1080, and posting a not-supported message in that case. Otherwise, if the
 * camera reports that it is ready to capture, the change runs in ResolutionApplyTask on a new
 * thread, away from the click thread; if it is not ready, nothing happens.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.camera2.CameraState;
import com.luckychip.nv.camera.R;

class ResolutionClickListener implements DialogInterface.OnClickListener {
    final LoadingIndicator owner;

    ResolutionClickListener(LoadingIndicator owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.options[owner.selectedOption].contains("720")
                && CameraState.isNovatek() && CameraSettings.videoResolution != null
                && CameraSettings.videoResolution.contains("1080")) {
            owner.postMessage(owner.context.getString(R.string.msg_camera_not_support_1080));
        } else {
            if (CameraState.isReadyToCapture(true))
                new Thread(new ResolutionApplyTask(this)).start();
        }
    }
}
