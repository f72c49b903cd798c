/*
 * Stores the tapped resolution row as owner.selectedOption. The warning only informs and does not
 * block the choice.
 */
package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.camera2.CameraState;
import com.luckychip.nv.camera.R;

class ResolutionChoiceListener implements DialogInterface.OnClickListener {
    final LoadingIndicator owner;

    ResolutionChoiceListener(LoadingIndicator o) {
        this.owner = o;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.selectedOption = which;
        // Example: options[which] is a "720" entry, CameraState.isNovatek() is true and the
        // current videoResolution holds "1080", so the message is posted. The null check keeps
        // contains from being called on null.
        if (this.owner.options[this.owner.selectedOption].contains("720") && CameraState.isNovatek() && CameraSettings.videoResolution != null && CameraSettings.videoResolution.contains("1080")) {
            this.owner.postMessage(this.owner.context.getString(R.string.msg_camera_not_support_1080));
        }
    }
}
