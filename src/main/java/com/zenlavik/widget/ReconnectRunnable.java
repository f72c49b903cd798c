package com.zenlavik.widget;

import com.zenlavik.FileFragment;
import com.zenlavik.LiveFragment;

class ReconnectRunnable implements Runnable {
    final FormatTask parent;

    ReconnectRunnable(FormatTask p) {
        this.parent = p;
    }

    public void run() {
        // Shows the live view only if FileFragment is visible and read-only.
        if (FileFragment.isShowing() && FileFragment.isReadOnly()) {
            LiveFragment.showLiveFragment(false);
        }
    }
}
