package com.zenlavik.widget;

import android.content.DialogInterface;

import com.zenlavik.LiveFragment;
import com.zenlavik.SideMenuFragment;
import com.luckychip.nv.camera.R;

/**
 * Keeps the streaming caching picked on the seek bar; nothing is sent to the camera.
 */
class CachingSetListener implements DialogInterface.OnClickListener {

    final LoadingIndicator owner;

    CachingSetListener(LoadingIndicator owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LiveFragment.setNetworkCaching(owner.cachingSeekBar.getProgress() * 100 + 200);
        SideMenuFragment.refreshMenu(true);
        owner.postMessage(owner.context.getString(R.string.msg_setting_success));
    }
}
