/*
 * Any click opens side menu group 0, with no connection or readiness check first.
 */
package com.zenlavik;

import android.view.View;

class OpenSideMenuClickListener implements View.OnClickListener {
    final LiveFragment owner;

    OpenSideMenuClickListener(LiveFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        SideMenuFragment.openMenuGroup(0);
    }
}
