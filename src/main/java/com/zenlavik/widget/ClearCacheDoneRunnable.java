/*
 * Posted to owner.handler by ClearCacheTask after deletion. It refreshes the side menu, shows the
 * success message and dismisses the loading dialog that ClearCacheConfirmListener opened.
 */
package com.zenlavik.widget;

import com.zenlavik.SideMenuFragment;
import com.luckychip.nv.camera.R;

class ClearCacheDoneRunnable implements Runnable {
    final ClearCacheTask parent;

    ClearCacheDoneRunnable(ClearCacheTask c) {
        this.parent = c;
    }

    public void run() {
        SideMenuFragment.refreshMenu(true);
        this.parent.parent.owner.postMessage(this.parent.parent.owner.context.getString(R.string.msg_setting_success));
        LoadingIndicator.dismissAll();
    }
}
