package com.zenlavik;

import com.zenlavik.widget.BaseDialog;

/**
 * Dismisses the dialog and selects the first side menu entry if no switch is in progress.
 */
class ReturnToIdleTask implements Runnable {
    final ConnectionStateHandler handler;

    ReturnToIdleTask(ConnectionStateHandler stateHandler) {
        this.handler = stateHandler;
    }

    @Override
    public void run() {
        // Skipped when a new switch began during the 2 s delay, so that switch's dialog stays.
        if (!handler.activity.switchingCamera) {
            BaseDialog.dismissCurrent();
            SideMenuFragment.openMenuGroup(0);
        }
    }
}
