/*
 * Handles confirmation of clearing the app's files. It opens the loading dialog with
 * LoadingIndicator.showDialog(activity, 0, null), then starts ClearCacheTask on a new thread. No
 * camera readiness check is made here.
 */
package com.zenlavik.widget;

import android.app.Activity;
import android.content.DialogInterface;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final LoadingIndicator owner;

    ClearCacheConfirmListener(LoadingIndicator o, Activity a) {
        this.owner = o;
        this.activity = a;
    }

    public void onClick(DialogInterface dialog, int which) {
        LoadingIndicator.showDialog(this.activity, 0, null);
        new Thread(new ClearCacheTask(this)).start();
    }
}
