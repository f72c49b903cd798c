/*
 * Offers a click to the side drawer, then the preview, then the file list; the first call
 * returning true ends the chain.
 */
package com.zenlavik;

import android.view.View;

class ConnectionCheckClickListener implements View.OnClickListener {
    final MainActivity activity;

    ConnectionCheckClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (SideMenuFragment.closeDrawerIfOpen(activity)) return;
        if (PreviewFragment.handleBackPress(activity)) return;
        if (FileFragment.handleBack(activity)) return;
    }
}
