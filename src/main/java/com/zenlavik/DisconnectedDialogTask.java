package com.zenlavik;

import com.zenlavik.widget.BaseDialog;
import com.luckychip.nv.camera.R;

/**
 * Displays a dialog telling that the connection was paused by the user.
 * Allows reconnecting or canceling, unless the activity is finishing.
 */
class DisconnectedDialogTask implements Runnable {
    final MainActivity activity;

    DisconnectedDialogTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // No dialog is shown on a finishing activity, because its window is being torn down.
        if (!activity.isFinishing()) {
            // Not cancelable, so the user must pick a button. Cancel passes a null listener and
            // only closes the dialog.
            new BaseDialog(activity).setCancelable(false).setTitle(activity.getString(R.string.title_paused)).setMessage(activity.getString(R.string.msg_operated_by_user)).setNegativeButton(R.string.btn_reconnect, new ReconnectDialogClickListener(this)).setPositiveButton(activity.getString(R.string.btn_cancel), null).show();
        }
    }
}
