/*
 * The reconnect button of the paused dialog restarts the camera switch through the activity,
 * whatever button index arrives in which.
 */
package com.zenlavik;

import android.content.DialogInterface;

class ReconnectDialogClickListener implements DialogInterface.OnClickListener {
    final DisconnectedDialogTask parent;

    ReconnectDialogClickListener(DisconnectedDialogTask task) {
        this.parent = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.startCameraSwitch(null);
    }
}
