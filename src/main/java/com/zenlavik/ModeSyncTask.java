/*
 * Applies the saved "mode" preference, default "video", then refreshes the live UI and the side
 * menu. When CameraState.isAmbarella() is true, the value is only stored in CameraSettings.mode.
 * Otherwise it is sent with setSetting, and a nonzero error shows a failure toast. The refresh
 * runs in both cases.
 */
package com.zenlavik;

import com.zenlavik.camera2.CameraApi;
import com.zenlavik.camera2.CameraSettings;
import com.zenlavik.camera2.CameraState;
import com.luckychip.nv.camera.R;

class ModeSyncTask implements Runnable {
    final LiveUiUpdater host;

    ModeSyncTask(LiveUiUpdater updater) {
        this.host = updater;
    }

    @Override
    public void run() {
        String mode = MyApplication.getPreferences().getString("mode", "video");
        if (CameraState.isAmbarella()) {
            CameraSettings.mode = mode;
            this.host.owner.refreshUi();
        } else {
            if (!CameraApi.setSetting("mode", mode).get("error").equals(0)) {
                this.host.owner.showToast(this.host.owner.getString(R.string.msg_setting_fail));
            }
            this.host.owner.refreshUi();
        }
        SideMenuFragment.refreshMenu(true);
    }
}
